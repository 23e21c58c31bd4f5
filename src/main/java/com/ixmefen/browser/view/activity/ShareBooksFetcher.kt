/*
 * Requests share-book details for a rand and code pair, with an empty first argument, and decodes
 * the reply data as ShareBooksDetail on the IO dispatcher.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun fetchShareBooks(rand: String, code: String): ShareBooksDetail {
    val shareBooks = Api.getShareBooks("", rand, code)
    return withContext(Dispatchers.IO) { doRequest<ShareBooksDetail>(shareBooks) }
}
