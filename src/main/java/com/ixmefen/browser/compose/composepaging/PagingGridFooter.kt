/*
 * Picks the footer for a paged lazy grid from the append load state of the paging items: loading
 * content while appending, error content with a retry that calls reloadCurrent, and no-more
 * content once appending is complete.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource

@Composable
fun LazyGridItemScope.PagingGridFooter(
    pagingData: PagingSnapshotStateItems<out Any>,
    loadingMoreContent: @Composable () -> Unit,
    noMoreContent: @Composable () -> Unit,
    loadMoreErrorContent: @Composable (error: Throwable, retry: () -> Unit) -> Unit,
) {
    when (pagingData.loadState.append) {
        is ComposePagingSource.LoadState.Loading -> {
            loadingMoreContent()
        }

        is ComposePagingSource.LoadState.NotLoading -> {
            // Any NotLoading value other than Complete leaves the footer empty.
            if (pagingData.loadState.append == ComposePagingSource.LoadState.NotLoading.Complete) {
                noMoreContent()
            }
        }

        is ComposePagingSource.LoadState.Error -> {
            loadMoreErrorContent(
                (pagingData.loadState.append as ComposePagingSource.LoadState.Error).error
            ) { pagingData.reloadCurrent() }
        }
    }
}
