/*
 * Declares the Retrofit endpoints. Each method takes its address through @Url plus a body or
 * multipart parts, and returns either an RxJava Observable or a Call.
 */
package com.ixmefen.browser.http

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 接口：所有请求都 POST 到完整地址
 */
interface APIService {

    @POST
    fun getResponseData(@Url url: String, @Body body: RequestBody): Observable<ResponseBody>

    @POST
    fun request(@Url url: String, @Body body: RequestBody): Observable<String>

    @POST
    fun callRequest(@Url url: String, @Body body: RequestBody): Call<String>

    @Multipart
    @POST
    fun Upload_Request(
        @Url url: String,
        @Part data: List<MultipartBody.Part>,
        @Part file: MultipartBody.Part
    ): Observable<String>

    @Streaming
    @GET
    fun download(@Url url: String): Call<ResponseBody>
}
