/*
 * Sends a POST request to the base API URL and unwraps a `BaseResponse` envelope into its `data`.
 * `hotSearchLoad` passes the hot-search parameters to `requestApi`. `requestApi` adds the user id
 * and client fields, configures caching and the body, and runs the call on its own job. It reads
 * the body as a string, parses it with GSON, and returns the data when the response code is 1.
 */
package com.ixmefen.browser.compose.ui.books.search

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
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.utils.buildType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Returns the unwrapped `data` and lets any `ServerException` or network exception reach the
 * caller.
 */
internal suspend fun hotSearchLoad(): Any? = requestApi(Api.getBooksHotSearch())

/**
 * Posts the given parameters to the API and returns the `data` of a successful response,
 * otherwise throws a [ServerException].
 */
@OptIn(ExperimentalStdlibApi::class)
private suspend fun requestApi(
    params: HashMap<String, Any>,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): Any? = withContext(Dispatchers.IO) {
    // The stored uid is added only when the caller gave none and it is non-blank.
    if (!params.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
        params["uid"] = UserDataHelper.instance.uid
    }
    // Used as the cache key when caching is requested without an explicit key
    val paramMd5 = if (cacheMode != null && cacheKey == null) GSON.toJson(params) else cacheKey ?: ""
    // These entries are written into the caller's own map.
    params["app_version"] = "13.4"
    params["platform"] = "android"
    params["appid"] = "com.ixmefen.browser"
    params["channel"] = ChannelUtils.getChannel()
    params["open_udid"] = DeviceUtils.getAndroidID()
    // Unix time in seconds plus 43200, which is 12 hours ahead.
    params["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
    val path = API.BASE_URL

    // Cache settings are applied only when a cache mode was given.
    val block: BodyRequest.() -> Unit = {
        if (cacheMode != null) {
            setCacheMode(cacheMode)
            if (cacheKey == null) {
                setCacheKey(paramMd5)
            } else {
                setCacheKey(cacheKey)
            }
        }

        params.forEach { (k, v) ->
            param(k, "$v")
        }

        param("appid", 27)
        param("platform", "android")
        param("version", 184)
        param("medium", "DEFAULT")
    }

    // The async runs under its own SupervisorJob rather than the enclosing job, so a failure
    // reaches this code only through await.
    val body = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.method = Method.POST
        request.setGroup(coroutineContext[CoroutineExceptionHandler])
        request.tag(null)
        block.invoke(request)
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        // Cancellation and network exceptions are rethrown unchanged, and any other conversion
        // error is wrapped with the response.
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

    val response = withContext(Dispatchers.IO) {
        // The body is parsed as a `BaseResponse` whose data type is `Any`.
        GSON.fromJson<BaseResponse<Any>>(body, buildType(BaseResponse::class.java, typeOf<Any>().javaType))
    }
    // A code of 1 is success, and the returned data may be null.
    if (response.code == 1) {
        return@withContext response.data
    }
    // For -10001, true is posted to `LoginFailureLiveData` before throwing.
    if (response.code == -10001) {
        LoginFailureLiveData.get().postValue(true)
        throw ServerException(response.code, response.msg)
    }
    throw ServerException(response.code, response.msg)
}
