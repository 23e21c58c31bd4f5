/*
 * Reports how long the reader has stayed on a page. The request sends the seconds elapsed since
 * fragment.startReadTime, with the same identity fields and 12-hour expiry as other requests to
 * API.BASE_URL. On code 1 the start time moves forward, so the next report counts only the new
 * interval. Other codes throw ServerException, and -10001 first signals a login failure.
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

internal suspend fun CoroutineScope.reportStayTime(fragment: ReadFragment, url: String) {
    val currentTime = System.currentTimeMillis()/1000
    // startReadTime must be in seconds too. Example: a startReadTime of 1000 and a currentTime of
    // 1090 give a duration of 90.
    val duration = currentTime - fragment.startReadTime
    // A zero or negative duration sends nothing and leaves startReadTime unchanged.
    if (duration <= 0) return
    // 获取请求地址
    val url1 = API.BASE_URL
    val map = Api.uploadSourceStayTime(url,duration)
    if(!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) map["uid"] = UserDataHelper.getInstance().uid
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // 有效期为当前时间起 12 小时
    map["expired_date"] = (System.currentTimeMillis()/1000 + 43200).toString()
    val request: BodyRequest.() -> Unit = { map.forEach { (key, value) -> param(key, value.toString()) } }
    val response = Post<String>(url1, block = request).await()
    // Data is parsed as Any because only the code is acted on.
    val baseResponse: BaseResponse<Any>  = withContext(Dispatchers.IO) { GSON.fromJson<BaseResponse<Any>>(response, buildType(BaseResponse::class.java, Any::class.java)) }
    if(baseResponse.code == 1){
        val data = baseResponse.data
        // This uses the time captured before the request, so network wait counts toward the next
        // report. On failure startReadTime is not reset, so the next call reports the whole span
        // again.
        fragment.startReadTime = currentTime
    }else{
        if(baseResponse.code == -10001){
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(baseResponse.code, baseResponse.msg)
    }
}
