/*
 * Applies the optional cache mode and key to a `BodyRequest`, then adds every map entry as a
 * string parameter followed by fixed client parameters. It is usable as a plain function value.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class SearchHistoryRequestConfig(
    private val cacheMode: CacheMode?,
    private val cacheKey: String?,
    private val paramMd5: String,
    private val params: HashMap<String, Any>
) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        if (cacheMode != null) {
            request.setCacheMode(cacheMode)
            // Without an explicit key, the precomputed `paramMd5` serves as the cache key.
            if (cacheKey == null) {
                request.setCacheKey(paramMd5)
            } else {
                request.setCacheKey(cacheKey)
            }
        }

        params.forEach { (k, v) ->
            request.param(k, "$v")
        }

        request.param("appid", 27)
        request.param("platform", "android")
        request.param("version", 184)
        request.param("medium", "DEFAULT")
    }
}
