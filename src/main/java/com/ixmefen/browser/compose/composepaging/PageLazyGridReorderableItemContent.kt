/*
 * Draws one paged item inside a reorderable slot and makes the whole item a long-press drag
 * handle. The captured grid scope, the index and the item looked up by that index in the paging
 * data are passed to the item content.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import sh.calvin.reorderable.ReorderableCollectionItemScope

internal class PageLazyGridReorderableItemContent(
  private val pagingItemContent:
    (@Composable (LazyGridItemScope, Int, Any?) -> Unit),
  private val scope: LazyGridItemScope,
  private val index: Int,
  private val pagingData: PagingSnapshotStateItems<Any>,
) {
  @Composable
  operator fun ReorderableCollectionItemScope.invoke(isDragging: Boolean) {
    Box(
      modifier = Modifier.longPressDraggableHandle(),
      contentAlignment = Alignment.TopStart,
    ) { pagingItemContent(scope, index, pagingData[index]) }
  }
}
