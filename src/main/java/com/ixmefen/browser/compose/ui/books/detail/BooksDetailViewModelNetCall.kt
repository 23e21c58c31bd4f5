/*
 * Runs one blocking POST with the net library's BodyRequest and returns the body converted to a
 * String. execute sets path, method, exception-handler group and tag, applies the caller's block,
 * lets the global interceptor see the result, then calls OkHttp synchronously, so callers run it
 * on an IO dispatcher.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class BooksDetailViewModelNetCall(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun execute(scope: CoroutineScope): String {
        scope.coroutineContext.ensureActive() // 如果协程已经取消, 则中止后续操作
        val request = BodyRequest()
        request.path = path
        request.method = Method.POST
        request.group = scope.coroutineContext[CoroutineExceptionHandler]
        request.tag(tag)
        block?.invoke(request)

        // Runs after the block, so the interceptor sees the final parameters and cache settings.
        NetConfig.requestInterceptor?.interceptor(request)

        request.okHttpRequest.setKType(typeOf<String>())
        val okHttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okHttpRequest).execute()

        // Cancellation and the library's own NetException pass through unchanged; any other
        // conversion error is wrapped in a ConvertException that carries the response.
        return try {
            response.request.converter().onConvert<String>(typeOf<String>().javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (t: Throwable) {
            throw ConvertException(response, cause = t)
        }
    }
}
