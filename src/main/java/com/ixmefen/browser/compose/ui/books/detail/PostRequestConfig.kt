/*
 * Configures a body request: it applies an optional cache mode and key, copies each map entry in
 * as a parameter, then appends fixed app parameters.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal class PostRequestConfig(
    private val cacheMode: CacheMode?,
    private val cacheKey: String?,
    private val paramMd5: String,
    private val params: HashMap<*, *>
) : (BodyRequest) -> Unit {
    override fun invoke(post: BodyRequest) {
        if (cacheMode != null) {
            post.setCacheMode(cacheMode)
            // With a cache mode but no explicit key, the supplied parameter digest becomes the
            // cache key.
            if (cacheKey == null) post.setCacheKey(paramMd5)
            else post.setCacheKey(cacheKey)
        }
        var entry: Map.Entry<*, *>
        val it: Iterator<*> = params.entries.iterator()
        while (it.hasNext()) {
            entry = it.next() as Map.Entry<*, *>
            // Keys must be strings or the cast throws; values go through a string template, so a
            // null value is sent as the text null.
            post.param(entry.key as String, "${entry.value}")
        }
        post.param("appid", 27)
        post.param("platform", "android")
        post.param("version", 184)
        post.param("medium", "DEFAULT")
    }
}
