/*
 * Reports the effect of one filter rule to the API endpoint and checks the server's verdict. The
 * map from Api.uploadFilterRuleEffect gets the uid and fixed client fields. It is posted on the IO
 * dispatcher and read back as a string. That string is parsed as a BaseResponse whose code decides
 * between returning and throwing ServerException.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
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
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * 上报过滤规则效果
 * */
@Throws(Throwable::class)
suspend fun CoroutineScope.filterRuleEffectRequest(
    id: Long
) {
    var map = Api.uploadFilterRuleEffect(id)
    // A uid already in the map wins, and a blank stored uid is left out rather than sent empty.
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    // Expiry in epoch seconds twelve hours ahead: at 1,700,000,000 s it sends "1700043200".
    map["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()

    // The SupervisorJob makes the request's own job the parent, not the calling scope's job; await
    // rethrows whatever the block throws.
    val result = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(API.BASE_URL)
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(null)
        // Each map value is sent as its toString, with the four fixed fields added after.
        for (entry in map) {
            request.param(entry.key, entry.value.toString())
        }
        request.param("appid", 27)
        request.param("platform", "android")
        request.param("version", 187)
        request.param("medium", "DEFAULT")
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        // 转换响应体，非取消/网络异常统一包装为 ConvertException
        try {
            response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Cancellation and network errors pass through unchanged; any other failure while
            // reading the body becomes a ConvertException carrying the response.
            throw ConvertException(response, cause = e)
        }
    }).await()
    val netData: BaseResponse<*> = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    } as BaseResponse<*>
    // Code 1 returns normally; -10001 also posts true to LoginFailureLiveData before throwing; any
    // other code throws ServerException with the server's code and message.
    if (netData.code == 1) {
        netData.data
    } else if (netData.code == -10001) {//登录失效
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(netData.code, netData.msg)
    } else {
        throw ServerException(netData.code, netData.msg)
    }
}
