/*
 * Builds POST requests whose parameters sit in one mutable map, serialized by fastjson to a JSON
 * string and sent as a text/plain body. Callers create an instance through a post factory, chain
 * param or params calls, then finish with one of the as..., request or responseData methods. Each
 * finishing path calls addCommonParams again, so the shared device, version, module and uid keys
 * are rewritten onto the same map just before serialization. asBean, asList and asMsg add response
 * translation, scheduler setup and lifecycle binding on top of the raw string observable.
 */
package com.ixmefen.browser.http

import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.melmezo.core.http.API
import com.melmezo.core.utils.DeviceUtils
import com.melmezo.core.utils.RxUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import kotlin.jvm.JvmStatic

/**
 * paramMap is held by reference and changed in place, so a map passed in from outside also
 * receives every added key.
 */
class HttpRequest(
    private var paramMap: HashMap<String, Any?> = HashMap(),
    val module: String = "",
    val lifecycleOwner: LifecycleOwner?,
    private val url: String = API.BASE_URL
) {

    /**
     * Common keys are present from construction on, so getParams shows them even before any
     * request is built.
     */
    init {
        addCommonParams()
    }

    fun param(key: String, value: String?): HttpRequest {
        paramMap[key] = value

        return this
    }

    /**
     * All param overloads write into the same map. A repeated key replaces the earlier value, and
     * a null value is stored as null.
     */
    fun param(key: String, value: Any?): HttpRequest {
        paramMap[key] = value

        return this
    }

    /**
    [Pair]参数
     */
    fun param(vararg pair: Pair<String, Any?>): HttpRequest {
        for (item in pair) {
            paramMap[item.first] = item.second
        }

        return this
    }

    /**
     * Copies entries into the existing map instead of replacing it. Earlier params and common keys
     * survive unless map holds the same keys.
     */
    fun params(map: HashMap<String, Any?>): HttpRequest {
        for (item in map) {
            paramMap[item.key] = item.value
        }

        return this
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach the next request.
     */
    fun getParams(): HashMap<String, Any?> {
        addCommonParams()
        return paramMap
    }

    /**
     * The raw string is first translated into type, then the scheduler helper and the lifecycle
     * binding are applied. A null lifecycleOwner is passed to bindLifecycleOwner as is.
     */
    fun <T> asBean(type: Class<T>): ObservableSubscribeProxy<T> {
        return getRequest()
            .compose(RxUtils.rxTranslate2Bean(type))
            .compose(RxUtils.rxSchedulerHelper())
            .`as` (RxUtils.bindLifecycleOwner(lifecycleOwner))
    }

    fun <T> asList(type: Class<T>): ObservableSubscribeProxy<ArrayList<T>> {
        return getRequest()
            .compose(RxUtils.rxTranslate2List(type))
            .compose(RxUtils.rxSchedulerHelper())
            .`as` (RxUtils.bindLifecycleOwner(lifecycleOwner))
    }

    fun asMsg(): ObservableSubscribeProxy<String> {
        return getRequest()
            .compose(RxUtils.rxTranslateMsg())
            .compose(RxUtils.rxSchedulerHelper())
            .`as` (RxUtils.bindLifecycleOwner(lifecycleOwner))
    }

    fun asRequest(): Observable<String> {
        return getRequest()
    }

    fun asRequest2(): Observable<String> {
        return getRequest2()
    }

    /**
     * Only builds an OkHttp Request for url; nothing is sent by this call.
     */
    fun responseData(): Request {
        return getResponseData()
    }

    fun responseData2(): Observable<ResponseBody> {
        return getResponseData2()
    }

    private fun getResponseData(): Request {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        val request = Request.Builder()
            .post(body)
            .url(url)
            .build()
        return request
    }

    private fun getResponseData2(): Observable<ResponseBody> {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        return Http.service.getResponseData(url, body)
    }

    private fun getRequest(): Observable<String> {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        return Http.service.request(url, body)
    }

    /**
     * Uses the same body as getRequest, but sends it through TtsHttp.service instead of
     * Http.service.
     */
    private fun getRequest2(): Observable<String> {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        return TtsHttp.service.request(url, body)
    }

    /**
     * Posts to API.BASE_URL whatever url was given to the constructor.
     */
    fun request2(): Call<String> {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        return TtsHttp.service.callRequest(API.BASE_URL, body)
    }

    /**
     * Returns a Retrofit Call, which the caller must execute or enqueue; it also always targets
     * API.BASE_URL.
     */
    fun request(): Call<String> {
        addCommonParams()
        val body =
            RequestBody.create("text/plain; charset=utf-8".toMediaTypeOrNull(), JSON.toJSONString(paramMap))
        return Http.service.callRequest(API.BASE_URL, body)
    }

    /**
     * platform, app_version and open_udid are overwritten on each call, and module is set only
     * when it is not blank. uid is filled only when absent, so a caller-supplied uid is kept;
     * without loaded user info it becomes an empty string.
     */
    private fun addCommonParams() {
        paramMap["platform"] = "android"
        paramMap["app_version"] = "13.7"
        paramMap["open_udid"] = DeviceUtils.getAndroidID()
        if (module.isNotBlank()) {
            paramMap["module"] = module
        }
        if (!paramMap.containsKey("uid")) {
            val uid = UserDataHelper.getInstance().userInfo?.uid_v2 ?: ""
            paramMap["uid"] = uid
        }
    }

    companion object {
        const val NEED_CACHE = "need_cache"//是否需要缓存
        const val REQUEST_PARAMS = "request_params"//请求的参数

        @JvmStatic
        fun post(
            lifecycleOwner: LifecycleOwner,
            module: String,
            url: String = API.BASE_URL
        ): HttpRequest {
            return HttpRequest(module = module, lifecycleOwner = lifecycleOwner, url = url)
        }

        /**
         * No lifecycle owner is attached, so the as... results are bound with a null owner.
         */
        @JvmStatic
        fun post(module: String): HttpRequest {
            return HttpRequest(module = module, lifecycleOwner = null)
        }

        @JvmStatic
        fun post(module: String, url: String): HttpRequest {
            return HttpRequest(module = module, lifecycleOwner = null, url = url)
        }

        /**
         * Builds with an empty module, so no module key is added, and params itself becomes the
         * instance's map.
         */
        @JvmStatic
        fun post(params: HashMap<String, Any?>, lifecycleOwner: LifecycleOwner? = null): HttpRequest {
            return HttpRequest(lifecycleOwner = lifecycleOwner, paramMap = params)
        }
    }
}
