/*
 * Sends POST requests through the Net library's BodyRequest and reads replies as strings.
 * postRequest adds the uid and fixed client fields to the caller's map and can set a cache mode
 * and key. It runs the blocking call on the IO dispatcher and maps the BaseResponse code to a
 * return value or a ServerException. PostRequest targets any path and only sends, intercepts and
 * converts, returning the raw body without common fields or code checks.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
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
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

@OptIn(ExperimentalStdlibApi::class)
@Throws(Throwable::class)
suspend fun CoroutineScope.postRequest(
    map: HashMap<String, Any>,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): Any? {
    // This copies the reference, not the map, so after the call the caller's HashMap also holds
    // the uid and all common fields.
    var map = map
    if (!map.containsKey("uid") && UserDataHelper.getInstance().uid.isNotBlank()) {
        map["uid"] = UserDataHelper.getInstance().uid
    }
    // 需要缓存但未指定缓存键时，以公共参数加入前的参数 JSON 作为缓存键
    val params = if (cacheMode != null && cacheKey == null) {
        GSON.toJson(map)
    } else {
        // Without a cacheMode this value is never read; when cacheKey is given it is used as is.
        cacheKey ?: ""
    }
    map["app_version"] = "13.7"
    map["platform"] = "android"
    map["appid"] = "com.ixmefen.browser"
    map["channel"] = ChannelUtils.getChannel()
    map["open_udid"] = DeviceUtils.getAndroidID()
    map["expired_date"] = ((System.currentTimeMillis() / 1000) + 43200).toString()

    val result = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(API.BASE_URL)
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(null)
        cacheMode?.let {
            request.setCacheMode(it)
            request.setCacheKey(cacheKey ?: params)
        }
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
            throw ConvertException(response, cause = e)
        }
    }).await()
    val netData: BaseResponse<*> = withContext(Dispatchers.IO) {
        GSON.fromJson<BaseResponse<Any>>(result, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    } as BaseResponse<*>
    // Code 1 returns the data field as Gson parsed it for Any, possibly null; -10001 also posts
    // true to LoginFailureLiveData before throwing; other codes throw ServerException with the
    // server's code and message.
    if (netData.code == 1) {
        return netData.data
    } else if (netData.code == -10001) {//登录失效
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(netData.code, netData.msg)
    } else {
        throw ServerException(netData.code, netData.msg)
    }
}

/**
 * block runs after path, method, group and tag are set, so it can override any of them and add
 * params.
 */
class PostRequest(private val path: String, private val tag: Any? = null, private val block: (BodyRequest.() -> Unit)? = null) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(scope: CoroutineScope): String {
        // Stops before building anything if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            this.path = this@PostRequest.path
            this.method = Method.POST
            this.group = scope.coroutineContext[CoroutineExceptionHandler]
            tag(this@PostRequest.tag)
            block?.invoke(this)
        }
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        // No dispatcher switch happens here, so the HTTP call blocks whichever thread the caller
        // is on.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        return try {
            // The converted body is returned as is, with no response code check, unlike
            // postRequest.
            response.request.converter().onConvert<Any>(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
