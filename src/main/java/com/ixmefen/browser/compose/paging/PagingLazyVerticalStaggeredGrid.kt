/*
 * Wraps a Paging LazyPagingItems stream in a pull-to-refresh vertical staggered grid and picks one
 * of three layouts from the refresh load state and the item count. The three layouts are a
 * placeholder grid during the first load, a header-plus-message layout for a refresh error or an
 * empty result, and the item grid with a full-width footer driven by the append state. The
 * item-only entry point forwards every argument to the index-aware one, so all layout logic lives
 * in the latter. Pulling down calls refresh on the paging items, while the error callbacks call
 * refresh or retry.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * Same as the index-aware variant except that the item slot ignores the position; every other
 * argument is passed through unchanged.
 */
@Composable
fun <T : Any> PagingLazyVerticalStaggeredGrid(
    pagingData: LazyPagingItems<T>,
    columns: StaggeredGridCells,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    verticalItemSpacing: Dp = 0.dp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    /**
     * 没有更多数据
     */
    noMoreContent: @Composable () -> Unit = {},
    /**
     * 刷新、首次加载出错时显示的页面
     */
    errorContent: @Composable (error: Throwable, onRetry: () -> Unit) -> Unit = { _, _ -> },
    /**
     * 加载更多出错时显示的页面
     */
    loadMoreErrorContent: @Composable (error: Throwable, onRetry: () -> Unit) -> Unit = { _, _ -> },
    /**
     * 正在加载更多
     */
    loadingMoreContent: @Composable () -> Unit = {},
    /**
     * 空页面
     */
    emptyListContent: @Composable () -> Unit = {},
    /**
     * 在顶部数据顶部添加一些额外内容
     */
    additionalTopItems: LazyStaggeredGridScope.() -> Unit = {},
    placeHolderContent: (@Composable (index: Int) -> Unit)? = null,
    placeHolderCount: Int = 30,
    reverseLayout: Boolean = false,
    pagingItemContent: @Composable (item: T) -> Unit,
) {
    // The index from the delegated slot is discarded, so the caller's content sees only the item.
    PagingLazyVerticalStaggeredGridIndex(
        pagingData = pagingData,
        columns = columns,
        modifier = modifier,
        key = key,
        verticalItemSpacing = verticalItemSpacing,
        horizontalArrangement = horizontalArrangement,
        contentPadding = contentPadding,
        noMoreContent = noMoreContent,
        errorContent = errorContent,
        loadMoreErrorContent = loadMoreErrorContent,
        loadingMoreContent = loadingMoreContent,
        emptyListContent = emptyListContent,
        additionalTopItems = additionalTopItems,
        placeHolderContent = placeHolderContent,
        placeHolderCount = placeHolderCount,
        reverseLayout = reverseLayout
    ) { _, item ->
        pagingItemContent(item)
    }
}


/**
 * additionalTopItems is emitted at the top of each grid below, so header items stay visible in the
 * placeholder, empty, error and loaded states.
 */
@Composable
fun <T : Any> PagingLazyVerticalStaggeredGridIndex(
    pagingData: LazyPagingItems<T>,
    columns: StaggeredGridCells,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    verticalItemSpacing: Dp = 0.dp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    noMoreContent: @Composable () -> Unit = {},
    errorContent: @Composable (error: Throwable, onRetry: () -> Unit) -> Unit = { _, _ -> },
    loadMoreErrorContent: @Composable (error: Throwable, onRetry: () -> Unit) -> Unit = { _, _ -> },
    loadingMoreContent: @Composable () -> Unit = {},
    emptyListContent: @Composable () -> Unit = {},
    additionalTopItems: LazyStaggeredGridScope.() -> Unit = {},
    placeHolderContent: (@Composable (index: Int) -> Unit)? = null,
    placeHolderCount: Int = 30,
    reverseLayout: Boolean = false,
    pagingItemContent: @Composable (index: Int, item: T) -> Unit,
) {
    // The refreshing flag comes from whether the paging refresh load state is Loading, which
    // covers both the first load and a pull-triggered refresh.
    val swipeRefreshState = rememberSwipeRefreshState(pagingData.loadState.refresh is LoadState.Loading)
    // fillMaxSize on the caller's modifier makes the pull area cover all available space even when
    // the content inside is short.
    SwipeRefresh(
        swipeRefreshState,
        onRefresh = {
            pagingData.refresh()
        },
        modifier = modifier.fillMaxSize(),
        indicator = { state, refreshTrigger ->
            SwipeRefreshIndicator(state, refreshTrigger)
        }
    ) {
        // Show placeholders while the first page is loading
        if (placeHolderContent != null && pagingData.loadState.refresh is LoadState.Loading && pagingData.itemCount == 0) {
            // Reached only when a placeholder slot is given, the refresh is Loading and no items
            // have arrived. With a null placeholder slot, a first load falls to the last branch
            // and shows an empty grid plus whatever footer the append state selects.
            LazyVerticalStaggeredGrid(
                columns,
                modifier = Modifier.fillMaxSize(),
                contentPadding = contentPadding,
                verticalItemSpacing = verticalItemSpacing,
                horizontalArrangement = horizontalArrangement,
            ) {
                additionalTopItems()
                // Placeholders get no keys, so each is addressed by its position; with the default
                // count of 30, the slot is called with indexes 0 to 29.
                repeat(placeHolderCount) {
                    item {
                        placeHolderContent.invoke(it)
                    }
                }
            }
        } else {
            // Because && binds tighter than ||, this reads as Error or (NotLoading and empty). A
            // refresh error therefore shows the error layout even when items are already loaded:
            // 40 items plus a failed refresh gives errorContent, whereas NotLoading with 40 items
            // goes to the item grid.
            if (pagingData.loadState.refresh is LoadState.Error || pagingData.loadState.refresh is LoadState.NotLoading && pagingData.itemCount == 0) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // This grid holds only the header items and takes just the width, leaving the
                    // rest of the column to the message box below.
                    LazyVerticalStaggeredGrid(
                        columns,
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = contentPadding,
                        verticalItemSpacing = verticalItemSpacing,
                        horizontalArrangement = horizontalArrangement,
                    ) {
                        additionalTopItems()
                    }
                    // Vertical scrolling gives the message area scrollable content, so the pull
                    // gesture still reaches SwipeRefresh when there are no list items; the error
                    // or empty content is centred inside it.
                    Box(
                        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The else arm only makes the when exhaustive, since the enclosing
                        // condition already rules out Loading here.
                        when (val refreshState = pagingData.loadState.refresh) {
                            is LoadState.Error -> {
                                // The retry action re-runs the whole refresh, not just a failed
                                // append.
                                errorContent(refreshState.error) { pagingData.refresh() }
                            }

                            is LoadState.NotLoading -> {
                                emptyListContent()
                            }

                            else -> {

                            }
                        }
                    }
                }
            } else {
                LazyVerticalStaggeredGrid(
                    columns,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding,
                    verticalItemSpacing = verticalItemSpacing,
                    horizontalArrangement = horizontalArrangement,
                ) {
                    additionalTopItems()
                    // The count is what Paging has loaded so far; key, when given, is called with
                    // the position and must return a unique, stable value per item.
                    items(
                        count = pagingData.itemCount,
                        key = key
                    ) { index ->
                        pagingData[index]?.let {
                            // Reading through the index operator tells Paging which position is
                            // shown so it can load further pages. A null entry, a not-yet-loaded
                            // placeholder, renders nothing for that cell.
                            pagingItemContent(index, it)
                        }
                    }

                    // The footer spans all columns and is always present, but it stays blank while
                    // the append is idle with more pages still to come.
                    item(span = StaggeredGridItemSpan.FullLine) {
                        when (val appendState = pagingData.loadState.append) {
                            is LoadState.Loading -> {
                                loadingMoreContent()
                            }

                            is LoadState.NotLoading -> {
                                // noMoreContent appears only once Paging reports
                                // endOfPaginationReached for appends; NotLoading without that flag
                                // means another page may still be requested.
                                if (pagingData.loadState.append is LoadState.NotLoading && pagingData.loadState.append.endOfPaginationReached) {
                                    noMoreContent()
                                }
                            }

                            is LoadState.Error -> {
                                // retry re-attempts the failed load rather than restarting from
                                // the first page as refresh does.
                                loadMoreErrorContent(appendState.error) { pagingData.retry() }
                            }
                        }
                    }
                }
            }
        }
    }
}
