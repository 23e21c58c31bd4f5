/*
 * Renders one entry of a new-books list at a fixed width. The entry at the index is shown with its
 * name, author, description and cover, and a debounced click passes that entry to the supplied
 * callback. NewBookListItem is the scope-extension entry point, and it passes the Dp width on as a
 * plain float.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.utils.debouncedClickable

@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnrememberedMutableInteractionSource")
@ExperimentalMaterialApi
class NewBookListItemContent(
    private val items: List<BookInfo>,
    private val width: Float,
    private val itemClick: (BookInfo) -> Unit
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        // The index must be within items, or the list access throws.
        val it = items[p2]
        // Missing book fields are shown as empty text.
        NewBookItem(
            modifier = Modifier
                .width(width.dp)
                .debouncedClickable(onClick = {
                    itemClick.invoke(it)
                }), title = it.name ?: "",
            secondaryText = it.author ?: "",
            lightText = it.desc ?: "", imageUrl = it.cover ?: ""
        )
    }

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun LazyItemScope.NewBookListItem(items: List<BookInfo>, width: Dp, itemClick: (BookInfo) -> Unit, index: Int) {
    // width.value takes the number from the Dp, and width.dp rebuilds it, so 120.dp becomes 120f
    // and then 120.dp again.
    NewBookListItemContent(items, width.value, itemClick)(this, index)
}
