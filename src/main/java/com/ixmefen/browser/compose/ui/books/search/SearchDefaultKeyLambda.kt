/*
 * Adapts a key function taking (index, book) to an index-only one, so index 3 yields key(3,
 * items[3]).
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.bean.BookInfo

class SearchDefaultKeyLambda(
    private val key: Function2<Int, BookInfo, String>,
    private val items: List<BookInfo>
) : Function1<Int, String> {
    override fun invoke(index: Int): String {
        return key.invoke(index, items[index])
    }
}
