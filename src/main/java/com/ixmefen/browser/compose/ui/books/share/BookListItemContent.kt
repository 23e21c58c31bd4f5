/*
 * Draws the shared books as a lazy column with one rounded card per book. BookList asks for one
 * row per index and builds a BookListItemContent for each row. That row reads its book and
 * selection from the lists it was given. A tap goes up with the book and whether it was selected
 * before the tap, so the caller owns the selection set and decides the toggle. Books already on
 * the shelf show a label and ignore taps.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.common.BodySecondText
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

/**
 * Holds the whole list and the current selection so that one row can be drawn from an index.
 */
class BookListItemContent(
    private val items: List<BookInfo>,
    private val selectItems: Set<BookInfo>,
    private val itemClick: (BookInfo, Boolean) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from items(books.size) over the same list, so it stays in range.
        val item = items[index]
        // Selection uses the set's contains, so it follows BookInfo equality; a book not in the
        // set gives false, and tapping it reports false.
        val isSelect = selectItems.contains(item)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = BrowserTheme.colors.container,
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(8.dp)
                .debouncedClickable {
                    // Only books not yet on the shelf (bookshelf 0) report taps; a shelved book's
                    // row does nothing.
                    if (item.bookshelf == 0) {
                        itemClick.invoke(item, isSelect)
                    }

                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A missing cover or name falls back to empty text rather than null.
            BookItem(
                modifier = Modifier.size(60.dp, 82.dp),
                coverUrl = item.cover ?: "",
                defaultCover = "",
                bookName = item.name ?: "",
            )
            Spacer(Modifier.width(12.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                BodyText(
                    text = item.name ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1
                )
                Spacer(Modifier.height(6.dp))
                // A fixed source label shows when book_type is "book", otherwise the author or
                // empty text.
                LabelSecondText(
                    text = if (item.book_type == "book") "来自：用户" else item.author
                        ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 1
                )
            }

            //未加入书架才显示
            if (item.bookshelf == 1) {
                BodySecondText(text = "已在书架")
            } else {
                // The icon shows the selection set passed in and changes only when the caller
                // passes a new set.
                ImmutableImage(
                    modifier = Modifier.size(16.dp),
                    id = if (isSelect) R.mipmap.ic_blue_select_filled else R.mipmap.ic_select_icon
                )
            }
        }
    }
}

/**
 * The shared books, one row each; a tap reports the book and whether it was selected.
 */
@Composable
fun BookList(
    books: List<BookInfo>,
    selectedItems: Set<BookInfo>,
    onSelected: (BookInfo, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // No key or content type is given, so the list tracks rows by position.
        items(books.size) { index ->
            BookListItemContent(books, selectedItems, onSelected).invoke(this, index)
        }
    }
}
