/*
 * Renders a book category page as one scrolling list: filter groups first, then the books. Both
 * lists come from a Hilt-provided view model as flows, and each new value recomposes the list.
 * Each filter group is a title above a three-column grid of option chips, where text color shows
 * which options are selected.
 */
package com.ixmefen.browser.compose.ui.books.category.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.taldafen.compose.grid.Grid
import com.taldafen.compose.grid.SimpleGridCells
import com.ixmefen.browser.compose.ui.books.category.detail.models.BookCategoryFilter
import com.ixmefen.browser.compose.ui.common.BodySecondText
import com.ixmefen.browser.compose.ui.common.BookDetailItem
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

@Composable
fun BookCategoryDetailScreen() {
    // hiltViewModel takes the view model from the current ViewModelStoreOwner, so the same
    // instance survives recomposition and configuration changes.
    val model: BookCategoryViewModel = hiltViewModel()
    // Collection runs only while the lifecycle is at least STARTED; the values are read inside the
    // Scaffold content lambda, so a new list recomposes that lambda.
    val filterListState = model.filterList.collectAsStateWithLifecycle()
    val bookListState = model.bookList.collectAsStateWithLifecycle()

    Scaffold(topBar = {}, content = { innerPadding ->
        val filterList = filterListState.value
        val bookList = bookListState.value

        LazyColumn(modifier = Modifier.padding(innerPadding)) {
            // Filters and books share one LazyColumn without keys, so items are identified by
            // position; for example 2 filters and 10 books give 12 items, with indices 0 and 1
            // being filters.
            items(filterList.size) { index ->
                FilterContentItem(filterList[index])
            }

            items(bookList.size) { index ->
                val book = bookList[index]
                // When the inner book is null, empty strings are passed, so BookDetailItem always
                // receives non-null text.
                val cover = book.book?.cover ?: ""
                val name = book.book?.name ?: ""
                val author = book.book?.author ?: ""
                // Every row gets the same fixed pair of tags and false as its third argument,
                // whatever the book is.
                BookDetailItem(cover, name, false, listOf("玄幻", "架空"), author)
            }
        }
    })
}

@Composable
private fun FilterContentItem(
    filter: BookCategoryFilter,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        BodySecondText(filter.title)

        Spacer(modifier = Modifier.height(12.dp))

        // Fixed(3) splits each row into three equal-width cells, so 7 options make three rows with
        // one chip in the last; gaps are 12dp both ways.
        Grid(
            cells = SimpleGridCells.Fixed(3),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            filter.list.forEach { filterItem ->
                val color = if (filterItem.select) {
                    MaterialTheme.colorScheme.primary
                } else {
                    BrowserTheme.colors.secondaryText
                }
                // The background is applied before fillMaxWidth, so it fills the whole cell; the
                // text is centered inside it, and with font padding off, the 8dp vertical padding
                // alone sets the chip height.
                Text(
                    text = filterItem.name,
                    modifier = Modifier
                        .background(
                            color = BrowserTheme.colors.container,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.Center)
                        .padding(vertical = 8.dp)
                        .debouncedClickable(onClick = {}),
                    color = color,
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                )
            }
        }
    }
}
