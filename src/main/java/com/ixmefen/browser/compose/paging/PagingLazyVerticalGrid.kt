/*
 * Shows paged data in a lazy vertical grid inside a swipe-to-refresh container.
 * PagingLazyVerticalGrid forwards every argument to PagingLazyVerticalGridIndex, dropping the
 * index from the item content. The index variant derives whether the refresh indicator shows from
 * the paging refresh load state and a remembered flag that is cleared on the first pull. A pull
 * then refreshes the paging data and calls onRefresh. The grid itself comes from
 * PagingLazyVerticalGridIndexContent, whose returned composable is invoked inside the refresh
 * container.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun <T : Any> PagingLazyVerticalGrid(
    pagingData: LazyPagingItems<T>,
    columns: GridCells,
    modifier: Modifier = Modifier,
    key: ((Int) -> Any)? = null,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    emptyContent: @Composable () -> Unit = {},
    errorItem: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    errorFooter: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    state: LazyGridState = rememberLazyGridState(),
    span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
    loadingItem: @Composable () -> Unit = {},
    loadingFooter: @Composable () -> Unit = {},
    headerScope: LazyGridScope.() -> Unit = {},
    footerScope: LazyGridScope.() -> Unit = {},
    footerItem: @Composable (() -> Unit)? = null,
    prefetchCount: Int = 30,
    reverseLayout: Boolean = false,
    onRefresh: () -> Unit = {},
    refreshOnLoad: Boolean = true,
    userScrollEnabled: Boolean = false,
    pagingItemContent: @Composable LazyGridItemScope.(value: T) -> Unit,
) {
    // Item content ignores the index, so callers that need a position should use
    // PagingLazyVerticalGridIndex directly.
    PagingLazyVerticalGridIndex(
        pagingData = pagingData,
        columns = columns,
        modifier = modifier,
        key = key,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        contentPadding = contentPadding,
        emptyContent = emptyContent,
        errorItem = errorItem,
        errorFooter = errorFooter,
        state = state,
        span = span,
        loadingItem = loadingItem,
        loadingFooter = loadingFooter,
        headerScope = headerScope,
        footerScope = footerScope,
        footerItem = footerItem,
        prefetchCount = prefetchCount,
        reverseLayout = reverseLayout,
        onRefresh = onRefresh,
        refreshOnLoad = refreshOnLoad,
        userScrollEnabled = userScrollEnabled,
        pagingItemContent = { _, item -> pagingItemContent(item) },
    )
}

@Composable
fun <T : Any> PagingLazyVerticalGridIndex(
    pagingData: LazyPagingItems<T>,
    columns: GridCells,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    key: ((Int) -> Any)? = null,
    emptyContent: @Composable () -> Unit = {},
    errorItem: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    errorFooter: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    state: LazyGridState = rememberLazyGridState(),
    span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
    loadingItem: @Composable () -> Unit = {},
    loadingFooter: @Composable () -> Unit = {},
    headerScope: LazyGridScope.() -> Unit = {},
    footerScope: LazyGridScope.() -> Unit = {},
    footerItem: @Composable (() -> Unit)? = null,
    prefetchCount: Int = 30,
    reverseLayout: Boolean = false,
    onRefresh: () -> Unit = {},
    refreshOnLoad: Boolean = true,
    userScrollEnabled: Boolean = false,
    pagingItemContent: @Composable LazyGridItemScope.(index: Int, value: T) -> Unit
) {
    // Stays true until the user pulls to refresh for the first time
    val refreshingCache = remember { mutableStateOf(true) }
    // Read here so it can key the remember below, making the indicator flag recompute whenever the
    // refresh load state changes.
    val refreshing = pagingData.loadState.refresh
    // Also keyed on the cache value, so the first pull re-evaluates the flag even when the load
    // state has not changed yet.
    val isRefreshing = remember(refreshingCache.value, refreshing) {
        // With refreshOnLoad true, any refresh load shows the indicator, including the initial
        // load.
        if (refreshOnLoad) {
            pagingData.loadState.refresh is LoadState.Loading
        } else {
            // With refreshOnLoad false, the initial load (cache still true) shows no indicator.
            // After a pull clears the cache, later Loading states show it, and stay shown after
            // that since the cache is never set back to true.
            !refreshingCache.value && pagingData.loadState.refresh is LoadState.Loading
        }
    }

    // The indicator follows isRefreshing; SwipeRefresh reads this state to draw the spinner.
    val refreshState = rememberSwipeRefreshState(isRefreshing = isRefreshing)

    // The refresh container fills the space it is given, so the pull gesture covers the whole
    // area.
    val mm = modifier.fillMaxSize()
    // Rebuilt only when the paging data or callback changes, so SwipeRefresh keeps the same lambda
    // across recompositions.
    val onRefreshRun = remember(pagingData, onRefresh) {
        {
            // Cleared before refresh() so that, with refreshOnLoad false, the Loading state this
            // triggers already counts as user-started.
            refreshingCache.value = false
            pagingData.refresh()
            // Called after the paging refresh is requested, so any extra work starts once the
            // reload is underway.
            onRefresh()
        }
    }
    SwipeRefresh(
        state = refreshState,
        onRefresh = onRefreshRun,
        modifier = mm,
        indicator = { indicatorState, trigger ->
            SwipeRefreshIndicator(state = indicatorState, refreshTriggerDistance = trigger)
        },
    ) {
        // The paging data is cast to Any for the shared content builder and cast back to T? per
        // item, so item content gets typed values. The builder returns a composable, which is
        // invoked right away with the trailing parentheses.
        PagingLazyVerticalGridIndexContent(
            placeHolderContent = loadingItem,
            pagingData = pagingData as LazyPagingItems<Any>,
            columns = columns,
            state = state,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            additionalTopItems = headerScope,
            placeHolderCount = prefetchCount,
            reversed = reverseLayout,
            key = key,
            span = span,
            // A slot not loaded yet (null) draws nothing.
            pagingItemContent = { _, index, value -> (value as T?)?.let { pagingItemContent(index, it) } },
            loadingMoreContent = loadingFooter,
            noMoreContent = footerItem ?: {},
            loadMoreErrorContent = { error, retry -> errorFooter(error!!, retry) },
            additionalBottomItems = footerScope,
            modifier = modifier,
            errorContent = { error, retry -> errorItem(error!!, retry) },
            emptyListContent = emptyContent
        )()
    }
}
