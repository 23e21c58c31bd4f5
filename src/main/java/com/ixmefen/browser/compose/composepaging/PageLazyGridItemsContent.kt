/*
 * Renders one paged grid item and asks for the next page when the last loaded item is composed.
 * Each call works out whether its index is the final one and starts an effect keyed on that flag
 * and on whether a refresh is running. It then wraps the item in a ReorderableItem keyed by the
 * supplied key function and hands drawing to PageLazyGridReorderableItemContent.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyGridState

/**
 * 此内容在对应列表项进入 viewport 时执行
 * 即各列表项组件实例被创建时
 */
internal class PageLazyGridItemsContent(
  private val pagingData: PagingSnapshotStateItems<Any>,
  private val reorderableLazyGridState: ReorderableLazyGridState,
  private val key: ((index: Int) -> Any)?,
  private val pagingItemContent:
    (@Composable (scope: LazyGridItemScope, index: Int, item: Any?) -> Unit)
) {

  @Composable
  operator fun LazyGridItemScope.invoke(index: Int) {

    val fetchDistanceReached = rememberFetchDistanceReached(index)

    val isRefreshing = pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading

    // Keying on isRefreshing as well restarts the effect whenever refresh starts or ends, so a
    // last item that stays on screen can request the next page again.
    LaunchedEffect(fetchDistanceReached, isRefreshing) { loadNextIfNeeded(fetchDistanceReached, pagingData) }

    ReorderableItem(
      reorderableLazyGridState,
      key = key!!(index),
    ) { isDragging ->
      PageLazyGridReorderableItemContent(pagingItemContent, this@invoke, index, pagingData)
        .run { invoke(isDragging) }
    }
  }

  @Composable
  private fun rememberFetchDistanceReached(index: Int): Boolean {
    val itemCount = pagingData.itemCount
    // For example, with 20 items only index 19 yields true; after a page is appended the count
    // changes and the remembered value is recomputed.
    return remember(itemCount, index) { index == (pagingData.itemCount - 1) }
  }

}
