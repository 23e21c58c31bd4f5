/*
 * Chooses what the grid's footer slot shows from the append load state of the paging data: a
 * loading view while loading, an end-of-list view only for the Complete state, and an error view
 * with a retry action. The retry lambda handed to the error content calls reloadCurrent on the
 * same paging data.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource

internal class PageLazyGridFooterContent(
  private val pagingData: PagingSnapshotStateItems<Any>,
  private val loadingMoreContent: (@Composable () -> Unit),
  private val noMoreContent: (@Composable () -> Unit),
  private val loadMoreErrorContent: (@Composable (Throwable, () -> Unit) -> Unit),
) {
  /**
   * The function is an extension on LazyGridItemScope so it can be called inside a grid item slot,
   * but its body never reads that scope.
   */
  @Composable
  operator fun LazyGridItemScope.invoke() {

    // NotLoading shows noMoreContent only when it equals NotLoading.Complete; any other NotLoading
    // state shows nothing.
    when (pagingData.loadState.append) {
      is ComposePagingSource.LoadState.Loading -> loadingMoreContent()
      is ComposePagingSource.LoadState.NotLoading -> {
        if (pagingData.loadState.append == ComposePagingSource.LoadState.NotLoading.Complete)
          noMoreContent()
      }
      is ComposePagingSource.LoadState.Error -> {
        loadMoreErrorContent((pagingData.loadState.append as ComposePagingSource.LoadState.Error).error) { pagingData.reloadCurrent() }
      }
    }
  }
}
