/*
 * Fetches the user's shelf folders with a POST to API.BASE_URL and stores them on ShelfFragment.
 * Parameters from Api.getBookFolders() are extended with user, app, device and expiry fields. The
 * reply is parsed as a BaseResponse, and its code decides whether shelfFolders is replaced or a
 * ServerException is thrown.
 */
package com.ixmefen.browser.view.fragment

import com.drake.net.Post
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the shelf folders from the server and stores them in the fragment.
 */
internal suspend fun CoroutineScope.loadShelfFolders(fragment: ShelfFragment) {
    val params = Api.getBookFolders()
    // Added only when the map has no uid and the stored one is non-blank.
    if (!params.containsKey("uid") && !UserDataHelper.getInstance().uid.isNullOrBlank()) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry is Unix seconds plus 43200 (12 hours); at 1,700,000,000 s now it sends "1700043200".
    params["expired_date"] = ((System.currentTimeMillis() / 1000) + (60 * 60 * 12)).toString()
    val netRequestString = Post<String>(API.BASE_URL) {
        params.forEach { (key, value) -> param(key, value.toString()) }
    }
    val body = netRequestString.await()
    val judgeSignBody = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<JsonObject>>(body, object : TypeToken<BaseResponse<JsonObject>>() {}.type)
    }

    // A missing or unparsable list yields an empty result
    fun getFolders(dataList: JsonElement?): List<ShelfFolder> {
        return when (dataList) {
            null -> mutableListOf()
            else -> runCatching {
                // The element is turned back into JSON text so GSON can parse it with the list
                // type from ParameterizedTypeImpl.
                GSON.fromJson<Any>(
                    GSON.toJson(dataList),
                    ParameterizedTypeImpl(ShelfFolder::class.java)
                ) as? List<ShelfFolder>
            }.getOrNull() ?: mutableListOf()
        }
    }


    when {
        judgeSignBody.code == 1 -> {
            // Expects data to be a JSON object; the folders are copied into a new ArrayList before
            // assignment.
            val dataList = getFolders((judgeSignBody.data as JsonObject)["dataList"])
            fragment.shelfFolders = ArrayList(dataList)
        }

        judgeSignBody.code == -10001 -> {
            // 需要重新登录
            LoginFailureLiveData.get().postValue(true)
            // Posted before throwing, so observers are told to log in again even though the call
            // still fails.
            throw ServerException(judgeSignBody.code, judgeSignBody.msg)
        }

        else -> {
            throw ServerException(judgeSignBody.code, judgeSignBody.msg)
        }
    }
}
