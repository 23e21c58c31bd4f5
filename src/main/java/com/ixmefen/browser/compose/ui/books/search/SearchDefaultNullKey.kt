/*
 * An index-based key function that returns null for every index within items; an index outside
 * items throws during the lookup.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.bean.BookInfo

class SearchDefaultNullKey(
    private val items: List<BookInfo>
) : Function1<Int, String?> {
    override fun invoke(index: Int): String? {
        val item = items[index]
        return null
    }
}
