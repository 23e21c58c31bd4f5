/*
 * Turns a per-keyword content type function into an index-based one, so index 0 yields
 * contentType(items[0]).
 */
package com.ixmefen.browser.compose.ui.books.search

class SearchBooksContentTypeLambda(
    private val contentType: Function1<String, String>,
    private val items: List<String>
) : Function1<Int, String> {
    override fun invoke(index: Int): String {
        return contentType.invoke(items[index])
    }
}
