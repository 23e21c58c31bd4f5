/*
 * Turns request settings into a callback that configures a Net BodyRequest. It applies an optional
 * cache mode and key, copies the caller's params as strings, then appends fixed client fields.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class BooksDetailPostConfig(private val cacheMode: CacheMode?,
                            private val cacheKey: String?,
                            private val paramMd5: String?,
                            private val params: HashMap<String, Any>
) : Function1<BodyRequest, Unit> {
    override fun invoke(request: BodyRequest) {
        if (cacheMode != null) {
            request.setCacheMode(cacheMode)
            if (cacheKey == null) {
                // With a cache mode but no explicit key, paramMd5 must be non-null or this throws.
                request.setCacheKey(paramMd5!!)
            } else {
                request.setCacheKey(cacheKey)
            }
        }
        for (param in params) {
            request.param(param.key, param.value.toString())
        }

        request.param("appid", 27 )
        request.param("platform", "android" )
        request.param("version", 184 )
        request.param("medium", "DEFAULT" )
    }
}
