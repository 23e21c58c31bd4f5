/*
 * Reports a page error for a source with status 500, using the same flow as the other feedback
 * calls. It builds the parameter map from Api.feedbackSourceStatus plus app, device and user
 * fields, sends it as a JSON POST, and reads the reply code. Code 1 completes quietly, -10001 also
 * flags a login failure, and every non-1 code ends in ServerException.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

suspend fun receivedErrorFeedback(scope: CoroutineScope, sourceId: String) {
    val params = Api.feedbackSourceStatus(sourceId, 500)
    if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        params["uid"] = UserDataHelper.getInstance().uid
    }
    params["app_version"] = "13.7"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry 12 hours from now, in seconds
    val timestamp = System.currentTimeMillis() / 1000 + 60 * 60 * 12
    params["expired_date"] = timestamp.toString()

    val json = scope.Post<String>(API.BASE_URL) {
        json(params)
    }.await()

    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Unit>>(json, buildType(BaseResponse::class.java, typeOf<Unit>().javaType))
    }

    when (response.code) {
        1 -> {
            // With code 1, the call ends the same way whether data is null or not, because nothing
            // follows this branch.
            val data = response.data ?: return
        }
        -10001 -> {
            // This marks the session as failed for any LoginFailureLiveData observers, then still
            // throws so the caller's flow stops.
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(response.code, response.msg)
        }
        else -> {
            throw ServerException(response.code, response.msg)
        }
    }
}
