/*
 * Follows the same flow as the titled item: the extension function builds a content object and
 * invokes it with its scope and index; the only difference is the extra false passed to
 * NormalBookItem.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.utils.debouncedClickable

class NormalNoTitleBookListItemContent(
    private val items: List<BookInfo>,
    private val itemClick: (BookInfo) -> Unit
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        val bookInfo = items[index]
        // Null cover or name become empty strings, and the click passes the BookInfo read at
        // index.
        NormalBookItem(bookInfo.cover ?: "", bookInfo.name ?: "", Modifier.debouncedClickable {
            itemClick.invoke(bookInfo)
        }, false)
    }
}

@Composable
internal fun LazyItemScope.NormalNoTitleBookListItem(items: List<BookInfo>, itemClick: (BookInfo) -> Unit, index: Int) {
    NormalNoTitleBookListItemContent(items, itemClick)(this, index)
}
