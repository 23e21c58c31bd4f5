/*
 * Casts the action to DeleteHistory, so any other subtype throws ClassCastException. It then
 * builds parameters from its id and sends them through searchBooksDoRequest on IO.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteSearchBooksHistoryAction(action: SearchBooksAction): Any? {
    val params = Api.deleteSearchBooksHistory((action as SearchBooksAction.DeleteHistory).id)
    return withContext(Dispatchers.IO) {
        params.searchBooksDoRequest()
    }
}
