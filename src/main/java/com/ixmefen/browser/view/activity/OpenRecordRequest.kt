/*
 * Reports an app-open record to API.BASE_URL: params come from Api.saveAppOpenRecord, get a uid
 * and app and device fields, and are posted without caching. The reply is parsed as
 * BaseResponse<Any> on the IO dispatcher, and its code picks the result.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.openRecordRequest(requestId:String?):Any?{
    // A null requestId is passed on as an empty string.
    var params= Api.saveAppOpenRecord(requestId?:"")
    // The stored uid is added only when the map has none and it is non-blank.
    if (!params.containsKey("uid")){
        if (!UserDataHelper.getInstance().uid.isBlank()){
            params["uid"] = UserDataHelper.getInstance().uid
        }
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // request expires 12 hours from now, in seconds
    val expdate = (System.currentTimeMillis() / 1000L) + 12 * 60 * 60
    params["expired_date"] = expdate.toString()

    val result = Post<String>(API.BASE_URL) {
        for ((key, value) in params) {
            param(key, value.toString())
        }
        param("appid", 27)
        param("platform", "android")
        param("version", 187)
        param("medium", "DEFAULT")
    }.await()


    // Data has no fixed type, so the caller gets whatever structure Gson builds for it.
    val type = buildType(BaseResponse::class.java,typeOf<Any>().javaType)
    val data = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(result,type)
    }

    // Code 1 returns data, possibly null; -10001 posts true to LoginFailureLiveData before
    // throwing; any code but 1 throws ServerException with the server's code and message.
    when (data.code) {
        1 -> return data.data
        -10001 -> {
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(data.code, data.msg)
        }
        else -> {
            throw ServerException(data.code, data.msg)
        }
    }
}
