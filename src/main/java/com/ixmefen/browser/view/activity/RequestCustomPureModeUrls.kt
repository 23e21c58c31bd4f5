/*
 * Builds a parameter map for the custom pure mode urls, posts it as JSON to the base URL and
 * parses the reply into a list of ManuPureUrl. If the reply has code 1 and a non-empty list, every
 * stored PureModeUrl row is replaced on the IO dispatcher. Code -10001 first posts true to
 * LoginFailureLiveData and then throws ServerException. Any other code throws directly.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.ManuPureUrl
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.PureModeUrl
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the custom pure mode urls and replaces the stored ones when the list is not empty.
 */
suspend fun CoroutineScope.requestCustomPureModeUrls() {
    val urls = Api.getCustomPureModeUrls()
    // A uid already in the map is kept, and the stored uid is added only when it is not blank.
    if(!urls.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()){
        urls["uid"] = UserDataHelper.getInstance().uid
    }
    urls["app_version"] = "13.7"
    urls["platform"] = "android"
    urls["appid"] = "com.ixmefen.browser"
    urls["channel"] = ChannelUtils.getChannel()
    urls["open_udid"] = DeviceUtils.getAndroidID()
    // request stays valid for 12 hours
    urls["expired_date"] = (System.currentTimeMillis() / 1000 + 60 * 60 * 12).toString()
    val str: String = Post<String>(API.BASE_URL) {
        json(urls)
    }.await()
    val response = withContext(Dispatchers.IO){
        // Parsing runs on the IO dispatcher, and the element type is passed to buildType along
        // with BaseResponse so that the list items are read as ManuPureUrl.
        GSON.fromJson<BaseResponse<ArrayList<ManuPureUrl>>>(
            str,
            buildType(BaseResponse::class.java, typeOf<ArrayList<ManuPureUrl>>().javaType)
        )
    }
    when(response.code){
        1 -> {
            response.data.let {
                // An empty list leaves the stored rows untouched, and a null host is stored as an
                // empty string.
                if (it.isNotEmpty()) {
                    withContext(Dispatchers.IO){
                        appDb.pureModeUrlDao.deleteAll()
                        appDb.pureModeUrlDao.insert(it.map { url->  PureModeUrl(url.host?:"", url.status) })
                    }
                }
            }
        }
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        else -> throw ServerException(response.code, response.msg)
    }
}
