package com.ixmefen.browser.utils

import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest
import com.melmezo.core.http.API
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

/**
 * POST 到 url，返回响应文本
 */
suspend fun CoroutineScope.netRequestApiDeferredPost(
    url: String,
    tag: Any?,
    block: BodyRequest.() -> Unit
): String = Post<String>(url, tag, block).await()

/**
 * 以该地址为 url 的请求块，交给 async 执行
 */
fun String.netRequestApiDeferredPost(
    tag: Any?,
    block: BodyRequest.() -> Unit
): suspend CoroutineScope.() -> String = { netRequestApiDeferredPost(this@netRequestApiDeferredPost, tag, block) }

/**
 * 设置缓存（cacheKey 为空时用 key）并以 JSON 发送参数
 */
fun BodyRequest.netRequestApiDeferredRequest(
    cacheMode: CacheMode?,
    cacheKey: String?,
    key: String,
    params: HashMap<String, Any>
) {
    if (cacheMode != null) {
        setCacheMode(cacheMode)
        setCacheKey(cacheKey ?: key)
    }
    json(params)
}

fun CacheMode?.netRequestApiDeferredRequest(
    cacheKey: String?,
    key: String,
    params: HashMap<String, Any>
): BodyRequest.() -> Unit = { netRequestApiDeferredRequest(this@netRequestApiDeferredRequest, cacheKey, key, params) }

/**
 * POSTs params (the caller has added the common fields) as JSON to API.BASE_URL on the IO
 * dispatcher; the reply text is awaited by the caller.
 */
fun CoroutineScope.netRequestApiDeferred(
    params: HashMap<String, out Any?>,
    cacheMode: CacheMode? = null,
    cacheKey: String? = null
): Deferred<String> = async(Dispatchers.IO + SupervisorJob()) {
    netRequestApiDeferredPost(API.BASE_URL, null) {
        if (cacheMode != null) {
            setCacheMode(cacheMode)
            setCacheKey(cacheKey ?: GSON.toJson(params))
        }
        json(params)
    }
}
