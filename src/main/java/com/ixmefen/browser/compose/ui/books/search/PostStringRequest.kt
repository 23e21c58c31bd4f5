/*
 * Builds a POST BodyRequest and lets the caller's block and then the global NetConfig interceptor
 * adjust it. It then runs the call synchronously through OkHttp and converts the response body to
 * a String.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

suspend fun CoroutineScope.postStringRequest(path: String, tag: Any?, block: ((BodyRequest) -> Unit)?): String {
    // Throws right away if the scope is already cancelled, before any request is built.
    ensureActive()
    val request = BodyRequest()
    request.path = path
    request.method = Method.POST
    request.group = coroutineContext[CoroutineExceptionHandler]
    request.tag(tag)
    block?.invoke(request)
    val baseRequest: BaseRequest = request
    val requestInterceptor = NetConfig.requestInterceptor
    if (requestInterceptor != null) {
        // The interceptor runs after the block, so it sees the path, tag and parameters the block
        // already set.
        requestInterceptor.interceptor(baseRequest)
    }
    baseRequest.okHttpRequest.setKType(typeOf<String>())
    val netRequest = baseRequest.buildRequest()
    // execute() blocks the calling thread until the response arrives.
    val response = baseRequest.okHttpClient.newCall(netRequest).execute()
    return try {
        response.request.converter().onConvert<String>(typeOf<String>().javaType, response)!!
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, cause = e)
    }
}
