/*
 * Fills a BodyRequest: it sets the cache mode and key when a cache mode is given, sends each map
 * entry as a string parameter, then appends fixed app parameters.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class PostParamsBlock(
    private val cacheMode: CacheMode?,
    private val cacheKey: String?,
    private val paramMd5: String?,
    private val params: HashMap<String, Any>
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        if (cacheMode != null) {
            post.cacheMode = cacheMode
            if (cacheKey == null) {
                // ApiRequest passes the JSON of its params in this case, so the value is non-null.
                post.cacheKey = paramMd5!!
            } else {
                post.cacheKey = cacheKey
            }
        }
        params.forEach {
            post.param(it.key, it.value.toString())
        }
        post.param("appid", 27)
        post.param("platform", "android")
        post.param("version", 187)
        post.param("medium", "DEFAULT")
    }
}
