/*
 * Renders a lazy grid footer from the paging append state: loading content while the next page
 * loads, end content once pagination has finished, or error content with a retry action. The class
 * is itself the grid's three-argument item lambda, and it calls each slot with flags 0.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

internal class PagingAppendFooter(
    private val pagingData: LazyPagingItems<*>,
    private val loadingMoreContent: (Composer, Int) -> Unit,
    private val noMoreContent: (Composer, Int) -> Unit,
    private val loadMoreErrorContent: (Throwable, () -> Unit, Composer, Int) -> Unit,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
  override fun invoke(
    p1: LazyGridItemScope,
    p2: Composer,
    p3: Int,
  ) {
    // Each state gets its own replace group, so moving between states swaps the whole subtree
    // instead of reusing the previous branch's slots.
    return when (pagingData.loadState.append) {
      is LoadState.Loading -> {
        p2.startReplaceGroup(1634198460)
        loadingMoreContent(p2, 0)
        p2.endReplaceGroup()
      }
      is LoadState.NotLoading -> {
        p2.startReplaceGroup(1634345989)
        // A NotLoading state that has not reached the end renders nothing inside its group.
        if (pagingData.loadState.append is LoadState.NotLoading &&
            (pagingData.loadState.append as LoadState.NotLoading).endOfPaginationReached) {
          noMoreContent(p2, 0)
        }
        p2.endReplaceGroup()
      }
      is LoadState.Error -> {
        p2.startReplaceGroup(1634722825)
        val error = (pagingData.loadState.append as LoadState.Error).error
        val pagingData = pagingData
        // Keeps the retry callback for as long as the paging data instance is unchanged.
        p2.startReplaceGroup(-1332736916)
        val changedInstance = p2.changedInstance(pagingData)
        var refresh = p2.rememberedValue()
        // Composer.Empty means nothing was remembered yet, so the first composition also builds
        // the callback.
        if (changedInstance || refresh === Composer.Empty) {
          refresh = {
            pagingData.retry()
            Unit
          }
          p2.updateRememberedValue(refresh)
        }
        p2.endReplaceGroup()
        // The slot opened just above holds only the retry lambda, so this cast matches what was
        // stored.
        @Suppress("UNCHECKED_CAST")
        loadMoreErrorContent(error, refresh as () -> Unit, p2, 0)
        p2.endReplaceGroup()
      }
    }
  }
}
