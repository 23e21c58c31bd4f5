/*
 * Sends a POST to API.BASE_URL with the caller's parameters plus common app and device fields,
 * then returns the data of the decoded reply. PostRequest runs on the IO dispatcher inside a
 * NetDeferred, with PostParamsBlock copying the map and the cache settings onto the request body.
 * ParseBaseResponse turns the reply string into a BaseResponse. Any code other than 1 ends in a
 * ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.cache.CacheMode
import com.drake.net.internal.NetDeferred
import com.melmezo.core.http.API
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class ApiRequest(
    private val params: HashMap<String, Any>,
    private val cacheMode: CacheMode? = null,
    private val cacheKey: String? = null,) {
    suspend operator fun invoke() = coroutineScope<Any?> {
        // This writes into the caller's map, so uid is added only when the map lacks it and the
        // helper holds a non-blank one.
        if (!params.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
            params["uid"] = UserDataHelper.getInstance().uid
        }
        // This is derived before the shared fields are added, so the JSON cache key leaves out
        // expired_date, which changes every second.
        val paramMd5 = if (cacheMode != null && cacheKey == null) {
            GSON.toJson(params)
        } else {
            cacheKey ?: ""
        }
        params["app_version"] = "13.7"
        params["platform"] = "android"
        params["appid"] = "com.ixmefen.browser"
        params["channel"] = ChannelUtils.getChannel()
        params["open_udid"] = DeviceUtils.getAndroidID()
        //设置失效时间12小时
        params["expired_date"] = (System.currentTimeMillis() / 1000 + 12 * 60 * 60).toString()
        val def = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {// 在IO上执行的异步请求
            PostRequest(API.BASE_URL, null, PostParamsBlock(cacheMode, cacheKey, paramMd5, params)).execute(this)
        })
        val str = def.await()
        val baseResponse = withContext(Dispatchers.IO) {
            ParseBaseResponse(str).invoke()
        }
    if (baseResponse.code == 1) {
        return@coroutineScope baseResponse.data
    } else {
        // Code -10001 also posts a login failure before the same exception is thrown.
        if (baseResponse.code == -10001) {
            //通知登录失效
            LoginFailureLiveData.get().postValue(true)
            throw ServerException(baseResponse.code, baseResponse.msg)
        } else {
            throw ServerException(baseResponse.code, baseResponse.msg)
        }
    }

    }
}
