/*
 * Renders the book at one index of a lazy list: the extension function builds a content object
 * from the list and click callback, then invokes it with its own scope and the index.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.utils.debouncedClickable

class NormalBookListItemContent(
    private val items: List<BookInfo>,
    private val itemClick: (BookInfo) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val bookInfo = items[index]
        // Null cover or name become empty strings, and the click passes the same BookInfo read
        // from items.
        NormalBookItem(bookInfo.cover ?: "", bookInfo.name ?: "", Modifier.debouncedClickable {
            itemClick.invoke(bookInfo)
        })
    }
}

@Composable
internal fun LazyItemScope.NormalBookListItem(items: List<BookInfo>, itemClick: (BookInfo) -> Unit, index: Int) {
    NormalBookListItemContent(items, itemClick)(this, index)
}
