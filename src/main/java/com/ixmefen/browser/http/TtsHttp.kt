/*
 * Creates a Retrofit APIService against API.MOVIE_HOST, whose OkHttp client rewrites every POST
 * body before it is sent. The first interceptor passes the original body through processText,
 * which parses it as JSON, URL-decodes each value and adds fixed device and user fields. It then
 * encodes that JSON with HttpUtils.encodeBody and the tts cipher keys and sends it as a form body.
 * Requests with other methods are rebuilt with the same headers and body. The second interceptor
 * sets 30-second connect, read and write timeouts on the chain.
 */
package com.ixmefen.browser.http

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.melmezo.core.http.API
import com.melmezo.core.http.CipherKeys
import com.melmezo.core.http.converter.FastJsonConverterFactory
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import java.io.IOException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object TtsHttp {
  fun getHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()
    builder.addInterceptor(object : Interceptor {
      override fun intercept(chain: Interceptor.Chain): Response {
        // Keys are fetched on every request, even when the method is not POST.
        val keys = CipherKeys.getCiperKeys("tts")
        val request = chain.request()
        val headers: Headers = request.headers
        val method = request.method
        if (method == "POST") {
          // POST requests must carry a body; a null body throws here.
          val body = request.body!!
          // Only the processed JSON is encoded, into the data field; the appid, platform, version
          // and medium fields follow it as plain form text.
          var newBody = "data=" + HttpUtils.encodeBody(processText(body), keys) + "&appid=" + 22 + "&platform=android" + "&version=" + 187 + "&medium=" + "DEFAULT"
          var newRequestBody = RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), newBody)
          return chain.proceed(request.newBuilder()
              .headers(headers)
              .method(method, newRequestBody)
              .url(request.url)
              .build()
          )
        } else {
          return chain.proceed(request.newBuilder()
              .headers(headers)
              .method(method, request.body)
              .url(request.url)
              .build()
          )
        }
      }
    })
    builder.addInterceptor { chain: Interceptor.Chain ->
      val request: Request = chain.request()
      val newChain: Interceptor.Chain =
          chain.withConnectTimeout(30, TimeUnit.SECONDS)
              .withReadTimeout(30, TimeUnit.SECONDS)
              .withWriteTimeout(30, TimeUnit.SECONDS)
      newChain.proceed(request)
    }
    return builder.build()
  }

  @Throws(IOException::class)
  fun processText(body: RequestBody): String {
    val sink = Buffer()
    body.writeTo(sink)
    val parmStr = sink.readUtf8()//原始参数转换成的String
    // An empty body starts from an empty JSON object; a non-empty body must be a JSON object, or
    // parsing throws.
    val parmObj = if (TextUtils.isEmpty(parmStr)) JSONObject() else JSONObject.parseObject(parmStr)
    parmObj.forEach {
      // Each value is turned into text and URL-decoded, so %20 becomes a space and numbers end up
      // as strings.
      parmObj[it.key] = URLDecoder.decode(it.value.toString())
    }
    // Expiry is 43,200 seconds (12 hours) after the current Unix time in seconds; this field and
    // the ones below overwrite any caller values with the same names.
    parmObj["expired_date"] = System.currentTimeMillis() / 1000 + 12 * 60 * 60
    parmObj["appid"] = MyApplication.instance.packageName
    parmObj["app_version"] = "13.7"
    parmObj["medium"] = "DEFAULT"
    parmObj["platform"] = "android"
    parmObj["channel"] = ChannelUtils.getChannel()
    parmObj["uid"] = UserDataHelper.getInstance().userInfo?.u_uid
    return parmObj.toJSONString()
  }

  /**
   * Each read of this property builds a fresh Retrofit and client through getService.
   */
  @get:JvmName("service")
  val service: APIService
    get() = getService()

  fun getService(): APIService {
    // Nothing is cached: every call creates a new OkHttpClient and a new Retrofit instance.
    val retrofit = Retrofit.Builder()
        .client(getHttpClient())
        .baseUrl(API.MOVIE_HOST)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(FastJsonConverterFactory.create())
        .build()
    return retrofit.create(APIService::class.java)
  }
}
