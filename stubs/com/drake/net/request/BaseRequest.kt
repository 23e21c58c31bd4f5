// Stand-in for drake Net (com.drake.net): a request under construction over OkHttp
// (URL, method, params, cache settings) that is built into an okhttp3.Request and executed.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.URLParseException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KType

abstract class BaseRequest {
    var httpUrl: HttpUrl.Builder = HttpUrl.Builder()
    var method: Method = Method.GET
    @set:JvmName("assignGroup")
    var group: Any? = null
    var okHttpRequest: Request.Builder = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient
    var path: String? = null
        @JvmName("assignPath") set(value) {
            field = value
            setPath(value)
        }

    /** A path without a scheme is appended to NetConfig.host. */
    fun setPath(path: String?) {
        val url = path.orEmpty().let { if (it.startsWith("http")) it else NetConfig.host + it }
        httpUrl = try {
            url.toHttpUrl().newBuilder()
        } catch (e: IllegalArgumentException) {
            throw URLParseException(url, e)
        }
    }

    fun setUrl(url: String) = setPath(url)

    /**
     * In this stub the group is only kept in this field, while the library also tags the request
     * with it so that cancelling the group cancels the call.
     */
    fun setGroup(group: Any?) {
        this.group = group
    }

    fun tag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    open fun param(name: String, value: String?) {
        httpUrl.setQueryParameter(name, value)
    }

    fun setHeader(name: String, value: String) {
        okHttpRequest.header(name, value)
    }

    fun addHeader(name: String, value: String) {
        okHttpRequest.addHeader(name, value)
    }

    fun setCacheMode(mode: CacheMode) {
        okHttpRequest.tag(CacheMode::class.java, mode)
    }

    fun setCacheKey(key: String) {
        okHttpRequest.tag(CacheKey::class.java, CacheKey(key))
    }

    var cacheMode: CacheMode? = null
        @JvmName("cacheModeProperty") set(value) { field = value; value?.let { setCacheMode(it) } }

    var cacheKey: String? = null
        @JvmName("cacheKeyProperty") set(value) { field = value; value?.let { setCacheKey(it) } }

    class CacheKey(val value: String)

    open fun buildRequest(): Request = okHttpRequest.method(method.name, null).url(httpUrl.build()).build()

    /** Runs the request and converts the response to [type] with the request's converter. */
    fun execute(type: Type): Any? {
        val request = buildRequest()
        val response = try {
            okHttpClient.newCall(request).execute()
        } catch (e: UnknownHostException) {
            // In this stub an unknown host is rethrown unwrapped, while the library wraps it in
            // its own NetUnknownHostException.
            throw e
        } catch (e: SocketTimeoutException) {
            throw NetSocketTimeoutException(request, e.message, e)
        } catch (e: ConnectException) {
            throw NetConnectException(request, e.message, e)
        } catch (e: NetException) {
            throw e
        } catch (e: Exception) {
            throw HttpFailureException(request, e.message, e)
        }
        return try {
            response.request.converter().onConvert<Any>(type, response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (t: Throwable) {
            throw ConvertException(response, cause = t)
        }
    }
}

/** The type that the response is converted to. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)

/** The converter of this request: the one set on it, or NetConfig.converter. */
fun Request.converter(): NetConverter = tag(NetConverter::class.java) ?: NetConfig.converter
