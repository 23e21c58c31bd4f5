/*
 * Uploads how long a reading page was viewed, then resets the fragment's reading start time.
 * upload takes the parameter map from Api.uploadSourceStayTime and adds device, app and channel
 * fields. It posts them as form parameters to API.BASE_URL on the given scope and parses the reply
 * on the IO dispatcher. Only a code of 1 reaches the reset of startReadTime; every other code
 * throws ServerException.
 */
package com.ixmefen.browser.view.activity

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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

internal class ExitReadStayTime(
    private val duration: Long,
    private val url: String,
    private val fragment: ReadFragment
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun upload(scope: CoroutineScope) {
        // A zero or negative duration sends nothing and leaves startReadTime unchanged.
        if (duration <= 0L) return
        val map = Api.uploadSourceStayTime(url, duration)
        // A uid already in the map is kept. The stored uid is added only when it is not blank.
        if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        map["app_version"] = "13.7"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.getChannel()
        map["open_udid"] = DeviceUtils.getAndroidID()
        // Current epoch seconds plus 12 hours (43200 s), sent as a string.
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
        // Request parameters sent with the stay-time upload
        val block: BodyRequest.() -> Unit = {
            map.forEach { (key, value) -> param(key, value.toString()) }
        }
        // await suspends until the POST returns the raw response body as a String.
        val request = scope.Post<String>(API.BASE_URL, block = block).await()
        val response = withContext(Dispatchers.IO) {
            GSON.fromJson<BaseResponse<Any>>(request, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
        }
        when (response.code) {
            1 -> response.data
            -10001 -> {
                LoginFailureLiveData.get().postValue(true)
                throw ServerException(response.code, response.msg)
            }

            else -> throw ServerException(response.code, response.msg)
        }
        // Stored in seconds, like expired_date.
        fragment.startReadTime = System.currentTimeMillis() / 1000
    }
}
