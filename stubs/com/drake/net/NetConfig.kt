// Stand-in for drake Net (com.drake.net): the global settings of the request stand-in (client,
// host, interceptor, converter, error handler).
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.cache.NetCacheInterceptor
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.OkHttpClient

object NetConfig {
    lateinit var app: Application
    var host: String = ""
    var okHttpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(NetCacheInterceptor).build()
    var requestInterceptor: RequestInterceptor? = null
    var converter: NetConverter = NetConverter.DEFAULT
    var errorHandler: NetErrorHandler = NetErrorHandler.DEFAULT

    /** Sets the host and builds the client with [config]; the cache modes are always handled. */
    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        val builder = OkHttpClient.Builder()
        builder.config()
        okHttpClient = builder.addInterceptor(NetCacheInterceptor).build()
    }
}
