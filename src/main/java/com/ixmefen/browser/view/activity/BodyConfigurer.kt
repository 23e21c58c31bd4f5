/*
 * Fills a POST body request: when a cache mode is given it sets that mode and a cache key, then
 * adds every caller parameter as a string followed by four fixed fields.
 */
package com.ixmefen.browser.view.activity

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

internal fun configureBody(
    request: BodyRequest,
    cacheMode: CacheMode?,
    cacheKey: String?,
    paramMd5: String?,
    params: HashMap<String, Any>,
) {
    if (cacheMode != null) {
        request.setCacheMode(cacheMode)
        if (cacheKey == null) {
            // doRequest passes the map's JSON as paramMd5 exactly when a cache mode is set and no
            // key is given, so this is non-null here.
            request.setCacheKey(paramMd5!!)
        } else {
            request.setCacheKey(cacheKey)
        }
    }
    params.forEach { (k, v) ->
        request.param(k, v.toString())
    }
    request.param("appid", 27)
    request.param("platform", "android")
    request.param("version", 187)
    request.param("medium", "DEFAULT")
}
