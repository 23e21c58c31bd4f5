// Stand-in for drake Net (com.drake.net): logs each request and its response code through Net.debug.
package com.drake.net.interceptor

import com.drake.net.Net
import okhttp3.Interceptor
import okhttp3.Response

class LogRecordInterceptor(private val enabled: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (enabled) Net.debug(chain.request().method, chain.request().url, response.code)
        return response
    }
}
