/*
 * Draws one book tile in a lazy list. The book at the given index is shown by name and cover, and
 * a debounced click reports it as a detail action.
 */
package com.ixmefen.browser.compose.ui.books.detail

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.component.BookWithName
import com.ixmefen.browser.compose.utils.debouncedClickable

internal class BooksItemContent(
    private val items: List<BookInfo>,
    private val onAction: (BookDetailAction) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val bookDetailModel = items[index]
        BookWithName(
            name = bookDetailModel.name ?: "",
            cover = bookDetailModel.cover ?: "",
            modifier = Modifier
                .width(95.dp)
                .debouncedClickable {
                    onAction(BookDetailAction.BookDetailClick(bookDetailModel))
                }
        )
    }
}
