/*
 * Fetches ad-filter rules for a page URL and stores them on the ReadFragment. Parameters from
 * Api.getAdFilterRules get identity and client fields and are posted as form params to
 * API.BASE_URL. The JSON reply is then parsed on Dispatchers.IO. Code 1 sets fragment.filterRules,
 * and any other code throws ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.AdFilterRuleResponse
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadAdFilterRules(fragment: ReadFragment, url:String) {
    // 获取请求地址
    val url1 = API.BASE_URL
    val map = Api.getAdFilterRules(url)
    // A uid already in the map is kept, and the stored uid is added only when it is non-blank.
    if(!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) map["uid"] = UserDataHelper.getInstance().uid
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // 有效期为当前时间起 12 小时
    map["expired_date"] = (System.currentTimeMillis()/1000 + 43200).toString()
    // Every value is sent through toString(), so non-string entries become text params.
    val request: BodyRequest.() -> Unit = { map.forEach { (key, value) -> param(key, value.toString()) } }
    val response = Post<String>(url1, block = request).await()
    val baseResponse: BaseResponse<AdFilterRuleResponse>  = withContext(Dispatchers.IO) { GSON.fromJson<BaseResponse<AdFilterRuleResponse>>(response, buildType(BaseResponse::class.java, AdFilterRuleResponse::class.java)) }
    if(baseResponse.code == 1){
        fragment.filterRules = baseResponse.data
    }else{
        // A code of -10001 posts true to LoginFailureLiveData before the exception is thrown, so
        // observers hear about it even when the caller catches the exception.
        if(baseResponse.code == -10001){
            LoginFailureLiveData.get().postValue(true)
        }
        throw ServerException(baseResponse.code, baseResponse.msg)
    }
}
