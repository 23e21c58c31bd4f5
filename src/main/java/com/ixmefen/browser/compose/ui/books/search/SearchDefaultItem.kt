/*
 * Renders the default list entry at an index by passing that index and the book's name to
 * SearchHotItem.
 */
package com.ixmefen.browser.compose.ui.books.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixmefen.browser.bean.BookInfo

class SearchDefaultItem(
    private val items: List<BookInfo>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A null book name is shown as an empty string.
        SearchHotItem(
            index = index,
            s = item.name ?: ""
        )
    }
}
