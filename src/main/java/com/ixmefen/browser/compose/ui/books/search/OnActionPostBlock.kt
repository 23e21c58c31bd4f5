/*
 * Builds the request body in three steps: optional cache settings, then every entry in params as a
 * string, then four fixed parameters.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class OnActionPostBlock(private val mode: CacheMode?, private val cacheKey: String?, private val paramMd5:String?,private val params:java.util.HashMap<String, Any?>) : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {
        if (mode != null){
            request.setCacheMode(mode)
            // An explicit cacheKey wins; otherwise paramMd5 becomes the key and must not be null
            // whenever a mode is set.
            if(cacheKey == null){
                request.setCacheKey(paramMd5!!)
            }else{
                request.setCacheKey(cacheKey)
            }
        }
        params.entries.forEach {
            // The string template turns a null value into the text "null".
            request.param(it.key, "${it.value}")
        }

        request.param("appid", 27)
        request.param("platform", "android")
        request.param("version", 184)
        request.param("medium", "DEFAULT")
    }
}
