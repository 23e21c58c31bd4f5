/*
 * Sends the shortcut auto-translate setting to the server: the map from
 * Api.updateShortCutAutoTranslate gets identity and device fields, is posted to API.BASE_URL, and
 * the reply is decoded as a BaseResponse. Code 1 returns its data, and every other code throws
 * ServerException.
 */
package com.ixmefen.browser.compose.ui.shortcut

import com.drake.net.Post
import com.drake.net.request.BodyRequest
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

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.updateAutoTranslateCall(id: String, status: Int): Any? {
    val map = Api.updateShortCutAutoTranslate(id, status, "")
    // The uid is added only when the map lacks one and the stored uid is not blank, so a uid
    // already in the map is never overwritten.
    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        map["uid"] = UserDataHelper.instance.uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // Unix time in seconds, 12 hours ahead
    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()

    // Each map entry becomes one form parameter, with its value converted through toString.
    val request: BodyRequest.() -> Unit = {
        map.forEach { (key, value) -> param(key, value.toString()) }
    }
    val result = Post<String>(API.BASE_URL, block = request).await()

    // The parse runs on Dispatchers.IO, and the Any type argument leaves data as whatever Gson
    // builds from the JSON.
    val response = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
    if (response.code == 1) {
        return response.data
    }
    // For code -10001, true is posted to LoginFailureLiveData before the same ServerException as
    // other failing codes is thrown.
    if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    }
    throw ServerException(response.code, response.msg)
}
