/*
 * Casts the action to EventBookClick, so any other subtype throws ClassCastException. It then
 * builds parameters from its bookId and sends them through searchBooksDoRequest on IO.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun eventSearchBookClickAction(action: SearchBooksAction): Any? {
    val params = Api.eventSearchBookClick((action as SearchBooksAction.EventBookClick).bookId)
    return withContext(Dispatchers.IO) {
        params.searchBooksDoRequest()
    }
}
