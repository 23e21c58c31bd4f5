/*
 * Fetches the shelf folders for a ShelfListFragment and stores the result in its shelfFolders. It
 * fills the map from Api.getBookFolders with user and device parameters, then posts them as form
 * parameters in the given scope. It parses the JSON reply on the IO dispatcher and turns its
 * dataList into ShelfFolder items. Any response code other than 1 ends in a ServerException.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.google.gson.JsonObject
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun ShelfListFragment.loadShelfFolders(
    scope: CoroutineScope
) {
    val bookFolders = Api.getBookFolders()

    // An existing uid entry in the map is kept, and a blank stored uid is never sent.
    if(!bookFolders.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()){
        bookFolders["uid"] = UserDataHelper.getInstance().uid
    }
    bookFolders["app_version"] = "13.7"
    bookFolders["platform"] = "android"
    bookFolders["appid"] = "com.ixmefen.browser"
    bookFolders["channel"] = ChannelUtils.getChannel()
    bookFolders["open_udid"] = DeviceUtils.getAndroidID()
    // Request expires twelve hours from now (seconds)
    bookFolders["expired_date"] = (System.currentTimeMillis()/1000 + 60*60*12).toString()

    val deferred = scope.Post<String>(API.BASE_URL) {
        // Every value is sent in its toString form, so values that are not strings reach the
        // server as text.
        bookFolders.forEach { (key, value) -> param(key, value.toString()) }
    }
    val await = deferred.await()
    val baseResponse = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<JsonObject>>(
            await,
            buildType(BaseResponse::class.java, typeOf<JsonObject>().javaType)
        )
    }
    if (baseResponse.code == 1) {
        val data = baseResponse.data as JsonObject
        val dataList = data.get("dataList")
        // A missing dataList, a failed parse, or a result that is not a List all give an empty
        // list instead of an error.
        val folders: List<ShelfFolder> = if (dataList == null) {
            arrayListOf()
        } else {
            kotlin.runCatching {
                GSON.fromJson<Any>(
                    GSON.toJson(dataList),
                    ParameterizedTypeImpl(ShelfFolder::class.java)
                ) as? List<ShelfFolder>
            }.getOrNull() ?: arrayListOf()
        }
        shelfFolders = ArrayList(folders)

    } else if (baseResponse.code == -10001) {
        // Code -10001 first reports a login failure through LoginFailureLiveData and then throws,
        // the same as any other failing code.
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(baseResponse.code, baseResponse.msg)
    } else {
        throw ServerException(baseResponse.code, baseResponse.msg)
    }
}
