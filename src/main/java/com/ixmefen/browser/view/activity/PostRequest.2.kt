package com.ixmefen.browser.view.activity

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class PostRequest(private val path: String, private val tag: Any? = null, private val block: (BodyRequest.() -> Unit)? = null) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(scope: CoroutineScope): String {
        // Fails fast if the scope is already cancelled, before any network work.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            this.path = this@PostRequest.path
            this.method = Method.POST
            // Ties the request to the scope's exception handler, which may be null.
            this.group = scope.coroutineContext[CoroutineExceptionHandler]
            tag(this@PostRequest.tag)
            block?.invoke(this)
        }
        // The global interceptor sees the fully built request, including the block's params and
        // cache settings.
        NetConfig.requestInterceptor?.interceptor(request)
        request.okHttpRequest.setKType(typeOf<String>())
        // Blocking call on the current thread; the caller runs it on Dispatchers.IO.
        val response = request.okHttpClient.newCall(request.buildRequest()).execute()
        // Cancellation and network errors pass through unchanged; any other conversion failure is
        // wrapped in ConvertException carrying the response.
        return try {
            response.request.converter().onConvert(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, cause = e)
        }
    }
}
