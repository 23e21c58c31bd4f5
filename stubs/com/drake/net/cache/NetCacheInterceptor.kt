// Stand-in for drake Net (com.drake.net): applies a request's CacheMode, keeping successful
// response bodies in files under the app's cache dir.
package com.drake.net.cache

import com.drake.net.NetConfig
import com.drake.net.exception.NoCacheException
import com.drake.net.request.BaseRequest
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.File
import java.io.IOException
import java.security.MessageDigest

object NetCacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val mode = request.tag(CacheMode::class.java) ?: return chain.proceed(request)
        val file = cacheFile(request)
        fun read(): Response? = file?.takeIf { it.exists() }?.let {
            // A cache hit comes back with status 200, a fixed JSON content type and none of the
            // stored response's headers. The library's cache keeps the original response's
            // headers.
            Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(it.readBytes().toResponseBody("application/json; charset=utf-8".toMediaTypeOrNull()))
                .build()
        }
        fun request(): Response {
            val response = chain.proceed(request)
            if (!response.isSuccessful || file == null) return response
            val bytes = response.body?.bytes() ?: return response
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            return response.newBuilder().body(bytes.toResponseBody(response.body?.contentType())).build()
        }
        return when (mode) {
            CacheMode.READ -> read() ?: throw NoCacheException(request, "no cache")
            CacheMode.WRITE -> request()
            CacheMode.READ_THEN_REQUEST -> read() ?: request()
            CacheMode.REQUEST_THEN_READ -> {
                val response = try {
                    request()
                } catch (e: IOException) {
                    return read() ?: throw e
                }
                if (response.isSuccessful) response else read()?.also { response.close() } ?: response
            }
        }
    }

    private fun cacheFile(request: Request): File? {
        val dir = runCatching { File(NetConfig.app.cacheDir, "net_cache") }.getOrNull() ?: return null
        val key = request.tag(BaseRequest.CacheKey::class.java)?.value ?: run {
            val buffer = Buffer()
            request.body?.writeTo(buffer)
            request.method + request.url + buffer.readUtf8()
        }
        val md5 = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        return File(dir, md5.joinToString("") { "%02x".format(it) })
    }
}
