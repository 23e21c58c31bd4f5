/*
 * Draws one search result row for a lazy list. The row gets a bind callback, a "more" callback and
 * a debounced click on the whole row. Each one is built from the item plus the shared shelf book,
 * context and view model. A 10.dp spacer and a divider follow the row. Content is an extension on
 * LazyItemScope declared inside the class, so a caller needs both receivers, as
 * AiSearchResultItemContent supplies through with(...).
 */
package com.ixmefen.browser.compose.ui.books.ai

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.ignoreHorizontalParentPadding
import com.ixmefen.browser.compose.utils.debouncedClickable

class ItemContent(
    private val items: List<AiSearchResultItem>,
    private val shelfBook: ShelfBook,
    private val context: Context,
    private val viewModel: AiSearchResultViewModel
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must fall inside items, or this lookup throws IndexOutOfBoundsException.
        val item = items[index]
        ResultItem(
            item = item,
            onBindClick = ToggleBindAction(viewModel, item),
            onMoreClick = ScopeLoadingAction(context, shelfBook, item),
            modifier = Modifier.debouncedClickable(
                onClick = LoadWebChaptersAction(
                    shelfBook, item, context, viewModel
                )
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        LineDivider(modifier = Modifier.ignoreHorizontalParentPadding(16.dp))
    }

}

/** One result row of the list, as ItemContent draws it. */
@Composable
fun LazyItemScope.AiSearchResultItemContent(item: AiSearchResultItem, shelfBook: ShelfBook, context: Context, viewModel: AiSearchResultViewModel) {
    // Wrapping the single item in a one-element list makes index 0 the only valid index.
    with(ItemContent(listOf(item), shelfBook, context, viewModel)) { Content(0) }
}
