/*
 * Renders one paged grid item and, when it is the last loaded item, requests the next page from
 * the paging items.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource

@Composable
inline fun LazyGridItemScope.PagingGridItem(
    index: Int,
    pagingData: PagingSnapshotStateItems<out Any>,
    pagingItemContent: @Composable LazyGridItemScope.(
        index: Int,
        item: Any,
    ) -> Unit,
) {
    // Reaching the last item triggers loading of the next page
    val isLast = remember(pagingData.itemCount, index) { index == pagingData.itemCount - 1 }
    // With itemCount 20 only index 19 is last; keying also on refresh loading relaunches its
    // request when a refresh starts or ends.
    LaunchedEffect(isLast, pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading) {
        if (isLast) {
            pagingData.loadNextData()
        }
    }
    pagingItemContent(index, pagingData[index])
}
