/*
 * Fetches one book's details by posting the request map off the calling thread, then
 * re-serialising the "info" member of the reply and decoding it as BookInfo.
 */
package com.ixmefen.browser.view.activity

import com.google.gson.JsonObject
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.GSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBookInfo(bookId: String?): BookInfo {
    // A null id is sent as an empty string.
    val booksDetail = Api.getBooksDetail(bookId ?: "")
    // doRequest is a CoroutineScope extension, so withContext supplies that scope.
    val json = withContext(Dispatchers.IO) { doRequest<JsonObject>(booksDetail) }
    val info = GSON.toJson(json.get("info"))
    // A parse failure yields null, which then fails the non-null check
    return runCatching {
        GSON.fromJson<Any?>(info, BookInfoTypeToken().type) as? BookInfo
    }.getOrNull()!!
}
