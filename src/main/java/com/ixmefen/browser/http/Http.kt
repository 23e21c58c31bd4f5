/*
 * Holds one shared OkHttpClient, built lazily with the system's default trust manager and
 * 30-second timeouts, and builds Retrofit services on top of it. Each service access creates a new
 * Retrofit with the current API.BASE_URL, the RxJava2 call adapter and the FastJson converter. A
 * changed base URL therefore takes effect on the next access, while the client is reused.
 */
package com.ixmefen.browser.http

import com.melmezo.core.http.API
import com.melmezo.core.http.converter.FastJsonConverterFactory
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * 应用服务器的 Retrofit 客户端
 */
object Http {

    /**
     * by lazy builds the client on first use, so setUpClient runs once. Its socket factory and
     * trust manager are passed together as a matching pair.
     */
    val okHttpClient: OkHttpClient by lazy {
        val param = setUpClient()
        OkHttpClient.Builder()
            .sslSocketFactory(param.first, param.second)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Without this JvmName, the property getter would compile to getService() and clash with the
     * function below.
     */
    @get:JvmName("service")
    val service: APIService
        get() = getService()

    /**
     * 每次调用按当前的 API.BASE_URL 创建
     */
    fun getService(): APIService {
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(API.BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
        return retrofit.create(APIService::class.java)
    }

    /**
     * 系统默认信任的 SSLSocketFactory 与 X509TrustManager
     */
    fun setUpClient(): Pair<SSLSocketFactory, X509TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init(null as KeyStore?)
        // first throws NoSuchElementException if the factory returns no X509TrustManager.
        val trustManager = factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        return Pair(sslContext.socketFactory, trustManager)
    }
}
