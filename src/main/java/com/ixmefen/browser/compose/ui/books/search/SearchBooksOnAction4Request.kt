/*
 * Issues a POST carrying the caller's map, enriched with uid, device, channel and expiry fields,
 * to the API base URL, then unwraps a BaseResponse of R from the reply. The network call runs in a
 * NetDeferred on Dispatchers.IO and yields the raw body as a String. GSON decoding follows on IO,
 * and the code field either returns data or raises ServerException. doRequest is an inline reified
 * extension on CoroutineScope, which lets typeOf resolve R for the GSON type.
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

class SearchBooksOnAction4Request(
    val map: HashMap<String, Any>,
    val mode: CacheMode?,
    val cacheKey: String?
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend inline fun <reified R> CoroutineScope.doRequest(): R {
        if (!map.containsKey("uid") && !UserDataHelper.getInstance().uid.isBlank()) {
            map["uid"] = UserDataHelper.getInstance().uid
        }
        // Without an explicit cache key the serialized params serve as one
        val key = if (mode != null && cacheKey == null) GSON.toJson(map) else cacheKey ?: ""
        // These fields are added after the key is computed, so they never affect a derived cache
        // key; because the caller's HashMap is written in place, a reused map keeps them.
        map["app_version"] = "13.4"
        map["platform"] = "android"
        map["appid"] = "com.ixmefen.browser"
        map["channel"] = ChannelUtils.getChannel()
        map["open_udid"] = DeviceUtils.getAndroidID()
        map["expired_date"] = (System.currentTimeMillis() / 1000 + 86400 / 2).toString()

        val deferred = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
            // Checks cancellation before any request is built, so an already-cancelled job throws
            // here without touching the network.
            coroutineContext.ensureActive()

            val requestBuilder = BodyRequest().apply {
                setPath(API.BASE_URL)
                method = Method.POST
                setGroup(coroutineContext[CoroutineExceptionHandler])
                tag(null)
                if (mode != null) {
                    setCacheMode(mode)
                    // Caching is configured only when mode is non-null; then the explicit cacheKey
                    // or else the JSON of the parameters becomes the key, so the empty-string
                    // fallback never reaches the request.
                    setCacheKey(this@SearchBooksOnAction4Request.cacheKey ?: key)
                }
            }
            for ((key, value) in map) {
                requestBuilder.param(key, value.toString())
            }
            requestBuilder.param("appid", 27)
            requestBuilder.param("platform", "android")
            requestBuilder.param("version", 184)
            requestBuilder.param("medium", "DEFAULT")

            NetConfig.requestInterceptor?.interceptor(requestBuilder)
            // Marks String as the target type so the converter on the next lines produces the raw
            // body text.
            requestBuilder.okHttpRequest.setKType(typeOf<String>())
            val response = requestBuilder.okHttpClient.newCall(requestBuilder.buildRequest()).execute()
            try {
                response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, cause = e)
            }
        })

        val originResponse = deferred.await()

        val baseResponse = withContext(Dispatchers.IO) {
            // buildType combines BaseResponse with R's Java type, e.g. R = List<Book> gives
            // BaseResponse<List<Book>>, so GSON decodes data into R.
            GSON.fromJson<BaseResponse<R>>(
                originResponse,
                buildType(BaseResponse::class.java, typeOf<R>().javaType)
            )
        }
        when (baseResponse.code) {
            1 -> {
                return baseResponse.data as R
            }

            -10001 -> {
                // postValue is used because this runs on a coroutine, not necessarily the main
                // thread; the ServerException still follows.
                LoginFailureLiveData.get().postValue(true)

                throw ServerException(baseResponse.code, baseResponse.msg)
            }

            else -> {
                throw ServerException(baseResponse.code, baseResponse.msg)
            }
        }
    }
}
