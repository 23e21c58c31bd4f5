package com.ixmefen.browser.compose.ui.books.detail

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.component.BookWithName
import com.ixmefen.browser.compose.utils.debouncedClickable

/**
 * One related book in the detail screen's row: its cover and name, 95dp wide.
 */
@Composable
internal fun RelatedBookItem(book: BookInfo, onBookClick: () -> Unit) {
    BookWithName(
        name = book.name ?: "",
        cover = book.cover ?: "",
        modifier = Modifier
            .width(95.dp)
            .debouncedClickable { onBookClick() }
    )
}
