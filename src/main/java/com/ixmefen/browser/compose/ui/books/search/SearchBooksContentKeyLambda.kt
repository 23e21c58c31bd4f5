/*
 * Adapts a keyword-based key function to an index-based one, so index 2 yields key(items[2]).
 */
package com.ixmefen.browser.compose.ui.books.search

class SearchBooksContentKeyLambda(
    private val key: Function1<String, String>,
    private val items: List<String>
) : Function1<Int, String> {
    override fun invoke(index: Int): String {
        return key.invoke(items[index])
    }
}
