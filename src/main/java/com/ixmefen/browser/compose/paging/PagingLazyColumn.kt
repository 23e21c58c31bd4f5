/*
 * Renders a LazyPagingItems source as a pull-to-refresh vertical list whose content depends on the
 * paging load states. PagingLazyColumn only forwards to PagingLazyColumnIndex and drops the record
 * index. A remembered firstLoad flag is shared between the refresh callback and the refresh-state
 * calculation, so a pull marks the next Loading state as user-triggered. The body picks one of
 * three layouts from loadState.refresh and itemCount: placeholder rows, a centred error or empty
 * view, or the records followed by an append-state footer.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * 分页列表查看（不包含 item 序列号）
 *
 * 利用 [remember] 缓存刷新状态与 onRefresh，复用旧对象
 */
@Composable
fun <T : Any> PagingLazyColumn(
    pagingData: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    noMoreContent: @Composable () -> Unit = {},
    errorContent: @Composable (error: Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadMoreErrorContent: @Composable (error: Throwable, retryFun: () -> Unit) -> Unit = { _, _ -> },
    loadingMoreContent: @Composable () -> Unit = {},
    emptyListContent: @Composable () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    state: LazyListState = rememberLazyListState(),
    additionalTopItems: LazyListScope.() -> Unit = {},
    additionalBottomItems: LazyListScope.() -> Unit = {},
    placeHolderContent: (@Composable () -> Unit)? = null,
    placeHolderCount: Int = 15,
    indicatorOnLoading: Boolean = true,
    swipeEnabled: Boolean = false,
    pagingItemContent: @Composable (record: T) -> Unit,
) {
    // Every parameter is passed through unchanged, and the trailing lambda ignores the index so
    // callers receive only the record.
    PagingLazyColumnIndex(
        modifier = modifier,
        pagingData = pagingData,
        key = key,
        noMoreContent = noMoreContent,
        errorContent = errorContent,
        loadMoreErrorContent = loadMoreErrorContent,
        loadingMoreContent = loadingMoreContent,
        contentPadding = contentPadding,
        emptyListContent = emptyListContent,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        state = state,
        additionalTopItems = additionalTopItems,
        additionalBottomItems = additionalBottomItems,
        placeHolderContent = placeHolderContent,
        placeHolderCount = placeHolderCount,
        indicatorOnLoading = indicatorOnLoading,
        swipeEnabled = swipeEnabled,
    ) { _, item ->
        pagingItemContent(item)
    }
}

/**
 * 分页列表查看（包含 item 序列号）
 *
 * 利用 [remember] 缓存刷新状态与 onRefresh，复用旧对象
 *
 * @param T 实体类型
 * @param pagingData 分页数据来源，提供增量响应，错误重试、滚动分页控制逻辑等。
 * @param key 列表项的键
 * @param noMoreContent 分页加载完毕时显示
 * @param errorContent 刷新加载失败时显示，可重试
 * @param loadMoreErrorContent 底部分页加载失败可重试组件
 * @param loadingMoreContent 底部分页加载进度可显示组件
 * @param emptyListContent 列表空数据时显示
 * @param additionalTopItems 额外添加顶部列表项目
 * @param additionalBottomItems 额外添加底部列表项目（分页加载完毕后）
 * @param placeHolderContent 初次进入列表场景的加载占位组件
 * @param placeHolderCount 初次进入列表场景占位数
 * @param indicatorOnLoading 为 true 时每次刷新加载都显示刷新指示器；为 false 时仅在下拉刷新后显示
 * @param pagingItemContent 分页对象的内容组件，额外带有索引（记录序号）
 *
 * @see LazyPagingItems
 */
@Composable
fun <T : Any> PagingLazyColumnIndex(
    pagingData: LazyPagingItems<T>,
    modifier: Modifier = Modifier,
    key: ((index: Int) -> Any)? = null,
    noMoreContent: @Composable () -> Unit = {},
    errorContent: @Composable (error: Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadMoreErrorContent: @Composable (error: Throwable, retryFun: () -> Unit) -> Unit = { _, _ -> },
    loadingMoreContent: @Composable () -> Unit = {},
    emptyListContent: @Composable () -> Unit = {},
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    state: LazyListState = rememberLazyListState(),
    additionalTopItems: LazyListScope.() -> Unit = {},
    additionalBottomItems: LazyListScope.() -> Unit = {},
    placeHolderContent: (@Composable () -> Unit)? = null,
    placeHolderCount: Int = 15,
    indicatorOnLoading: Boolean = true,
    swipeEnabled: Boolean = false,
    pagingItemContent: @Composable (recordIndex: Int, record: T) -> Unit,
) {
    // 初次是否加载（下拉刷新后置为 false）
    val firstLoad = remember { mutableStateOf(true) }

    // isRefreshing is recomputed only when firstLoad or the refresh state changes. With
    // indicatorOnLoading false, the initial Loading gives false because firstLoad is still true;
    // after a pull sets firstLoad to false, the next Loading gives true.
    val swipeState = rememberSwipeRefreshState(
        isRefreshing = remember(firstLoad.value, pagingData.loadState.refresh) {
            if (indicatorOnLoading) pagingData.loadState.refresh is LoadState.Loading
            else !firstLoad.value && pagingData.loadState.refresh is LoadState.Loading
        }
    )

    // Keyed on pagingData, so the same callback object is reused across recompositions until a
    // different LazyPagingItems instance is passed.
    val onRefresh: () -> Unit = remember(pagingData) {
        {
            // Cleared before refresh() so the Loading state that follows counts as pull-triggered;
            // nothing in this function sets it back to true.
            firstLoad.value = false
            pagingData.refresh()
        }
    }

    SwipeRefresh(
        modifier = modifier.fillMaxSize(),
        state = swipeState,
        onRefresh = onRefresh,
        indicator = { _, _ -> },
    ) {
        // Placeholders appear only when a placeholder composable is given, the refresh is loading
        // and no records exist yet. With a null placeholder, the same state falls through to the
        // record list, which then holds only the top items and the footer.
        if (placeHolderContent != null && pagingData.loadState.refresh is LoadState.Loading && pagingData.itemCount == 0) {
            // This list and the error/empty list do not receive state, so only the record list
            // uses the caller's scroll position.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                reverseLayout = reverseLayout,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                contentPadding = contentPadding,
            ) {
                additionalTopItems()
                repeat(placeHolderCount) {
                    item { placeHolderContent() }
                }
            }
        } else if (pagingData.loadState.refresh is LoadState.Error
            || (pagingData.loadState.refresh is LoadState.NotLoading && pagingData.itemCount == 0)
        ) {
            // Reached on any refresh error, even when records are already loaded, or on a finished
            // refresh that produced zero records.
            Column(modifier = Modifier.fillMaxSize()) {
                // fillMaxWidth lets this list take only the height of the top items, which leaves
                // the rest of the column to the Box below.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    reverseLayout = reverseLayout,
                    verticalArrangement = verticalArrangement,
                    horizontalAlignment = horizontalAlignment,
                    contentPadding = contentPadding,
                ) {
                    additionalTopItems()
                }
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Retrying here calls refresh(), which reloads from the start rather than
                    // repeating a single page.
                    when (val refresh = pagingData.loadState.refresh) {
                        is LoadState.Error -> errorContent(refresh.error) { pagingData.refresh() }
                        is LoadState.NotLoading -> Column(modifier = Modifier.fillMaxSize()) { emptyListContent() }
                        // Unreachable given the branch condition; it is listed so that the when
                        // covers every LoadState subtype.
                        LoadState.Loading -> Unit
                    }
                }
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state,
                reverseLayout = reverseLayout,
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                contentPadding = contentPadding,
            ) {
                additionalTopItems()
                // The key lambda receives the index, not the record. Reading pagingData[index]
                // also reports the position to Paging, which can trigger loading of further pages;
                // a null entry renders an empty row.
                items(
                    key = key,
                    count = pagingData.itemCount,
                ) { index ->
                    pagingData[index]?.let { pagingItemContent(index, it) }
                }

                // One footer item always follows the records. Its content follows the append
                // state: it renders nothing while appending is idle and more pages remain, and its
                // error case retries through retry() instead of refresh().
                item {
                    when (val paging = pagingData.loadState.append) {
                        is LoadState.Loading -> loadingMoreContent()
                        is LoadState.NotLoading -> if (paging.endOfPaginationReached) noMoreContent()
                        is LoadState.Error -> loadMoreErrorContent(paging.error, pagingData::retry)
                    }
                }
                // Extra bottom items are added only once appending reports the end of pagination,
                // so they sit below the footer and never appear mid-list.
                if (pagingData.loadState.append is LoadState.NotLoading && (pagingData.loadState.append as LoadState.NotLoading).endOfPaginationReached) {
                    additionalBottomItems()
                }
            }
        }
    }
}
