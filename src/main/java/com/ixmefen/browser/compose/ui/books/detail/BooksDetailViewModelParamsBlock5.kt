/*
 * Fills a BodyRequest with cache settings and parameters; as a (BodyRequest) -> Unit it is passed
 * as the block of BooksDetailViewModelNetCall5.
 */
package com.ixmefen.browser.compose.ui.books.detail

import com.drake.net.cache.CacheMode
import com.drake.net.request.BodyRequest

class BooksDetailViewModelParamsBlock5(
    private val cacheMode: CacheMode?,
    private val cacheKey: String?,
    private val paramMd5: String,
    private val netRequestApiDeferred: HashMap<String, Any?>,
) : ((BodyRequest) -> Unit) {
    override fun invoke(post: BodyRequest) {
        if (cacheMode != null) {
            post.setCacheMode(cacheMode)
            // A given cacheKey wins; otherwise the JSON passed in as paramMd5 becomes the key.
            if (cacheKey == null){
                post.setCacheKey(paramMd5)
            }else{
                post.setCacheKey(cacheKey)
            }
        }
        for (entry in netRequestApiDeferred.entries) {
            // Values are sent as text, so a null value goes out as "null".
            post.param(entry.key, entry.value.toString())
        }
        post.param("appid", 27)
        post.param("platform", "android")
        post.param("version", 184)
        post.param("medium", "DEFAULT")
    }
}
