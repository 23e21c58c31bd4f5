/*
 * Renders paged data in a fixed-column vertical grid wrapped in swipe-to-refresh, with optional
 * drag-to-reorder. PageLazyGrid is a thin adapter that forwards to PageLazyGridIndex with
 * reordering turned off. PageLazyGridIndex reads pagingData's item count, indexed items and the
 * refresh and append load states on each composition, and turns them into grid content. The
 * content is an optional full-width top item, one cell per loaded item, and a full-width footer.
 * LoadMoreFooter maps the append state to the loading, error or no-more slot, and refresh errors
 * or an empty result are shown over the grid.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyGridState

/**
 * Composable函数，用于实现分页网格功能。
 *
 * @param T 数据类型。
 * @param pagingData 分页数据。
 * @param columnCount 列数。
 * @param modifier 修饰符。
 * @param topItem 顶部项的Composable函数。
 * @param span 网格项跨度的函数。
 * @param key 键的函数。
 * @param verticalArrangement 垂直排列方式。
 * @param horizontalArrangement 水平排列方式。
 * @param contentPadding 内容内边距。
 * @param noMoreContent 没有更多内容时的Composable函数。
 * @param errorContent 错误时的Composable函数。
 * @param loadMoreErrorContent 加载更多时的错误Composable函数。
 * @param loadingMoreContent 加载更多时的Composable函数。
 * @param emptyListContent 空列表时的Composable函数。
 * @param pagingItemContent 分页项的Composable函数。
 */
@Composable
fun <T : Any> PageLazyGrid(
    pagingData: PagingSnapshotStateItems<T>,
    columnCount: Int,
    modifier: Modifier = Modifier,
    topItem: (@Composable LazyGridItemScope.() -> Unit)? = null,
    span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
    key: ((index: Int) -> Any)? = null,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    noMoreContent: @Composable () -> Unit = {},
    errorContent: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadMoreErrorContent: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadingMoreContent: @Composable () -> Unit = {},
    emptyListContent: @Composable () -> Unit = {},
    pagingItemContent: @Composable (T) -> Unit,
) {
    // Arguments are positional, so their order must match PageLazyGridIndex, which takes key after
    // contentPadding. The null in the onMove slot selects the non-reorderable branch. The item
    // lambda drops the index and the LazyGridItemScope receiver so callers only see T.
    PageLazyGridIndex(
        pagingData,
        columnCount,
        modifier,
        topItem,
        span,
        verticalArrangement,
        horizontalArrangement,
        contentPadding,
        key,
        null,
        noMoreContent,
        errorContent,
        loadMoreErrorContent,
        loadingMoreContent,
        emptyListContent,
        { _, item -> pagingItemContent(item) }
    )
}

/**
 * Shows the same grid as PageLazyGrid, but also passes the paged index to each item. When onMove
 * is non-null, items can be reordered by long-press dragging.
 */
@Composable
fun <T : Any> PageLazyGridIndex(
    pagingData: PagingSnapshotStateItems<T>,
    columnCount: Int,
    modifier: Modifier = Modifier,
    topItem: (@Composable LazyGridItemScope.() -> Unit)? = null,
    span: (LazyGridItemSpanScope.(index: Int) -> GridItemSpan)? = null,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    key: ((index: Int) -> Any)? = null,
    onMove: (suspend CoroutineScope.(LazyGridItemInfo, LazyGridItemInfo) -> Unit)? = null,
    noMoreContent: @Composable () -> Unit = {},
    errorContent: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadMoreErrorContent: @Composable (Throwable, retry: () -> Unit) -> Unit = { _, _ -> },
    loadingMoreContent: @Composable () -> Unit = {},
    emptyListContent: @Composable () -> Unit = {},
    pagingItemContent: @Composable LazyGridItemScope.(index: Int, T) -> Unit,
) {
    // The indicator spins only while the refresh state is Loading, so append loads never show it.
    // A pull gesture calls pagingData.refresh(), which updates that same refresh state.
    SwipeRefresh(
        state = rememberSwipeRefreshState(
            isRefreshing = pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading
        ),
        onRefresh = {
            //刷新
            pagingData.refresh()
        },
        modifier = modifier.fillMaxSize(),
        indicator = { state, trigger ->
            SwipeRefreshIndicator(state, trigger)
        },
        content = {
            if (onMove != null) {
                // The same grid state is given to both the reorderable state and LazyVerticalGrid.
                // Drag tracking then reads the item positions of the grid that is actually shown.
                // onMove gets the LazyGridItemInfo of the dragged and target items, and is
                // responsible for reordering the data.
                val lazyState = rememberLazyGridState()
                // 拖动排序状态
                val state = rememberReorderableLazyGridState(lazyState, onMove = onMove)
                // The reorderable branch shares its layout parameters with the plain branch below.
                // A change to columns, padding or arrangement has to be made in both.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier.fillMaxSize(),
                    state = lazyState,
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    horizontalArrangement = horizontalArrangement,
                    content = {
                        topItem?.let {
                            // The top item spans all columnCount cells, so it always fills a row
                            // of its own. It sits outside the paged range, so the indices passed
                            // to span, key and pagingItemContent still start at 0 for the first
                            // paged item.
                            item(
                                span = { GridItemSpan(columnCount) }
                            ) {
                                it()
                            }
                        }

                        items(
                            count = pagingData.itemCount,
                            key = key,
                            span = span
                        ) { index ->
                            ReorderableItem(state, key = key?.invoke(index) ?: index) {
                                // The whole cell acts as the drag handle, so a long press anywhere
                                // on the item starts a drag. A normal tap still reaches the item
                                // content.
                                Box(Modifier.longPressDraggableHandle()) {
                                    // ReorderableItem's key must equal the key used by items().
                                    // When key is null, both fall back to the index, so a drag
                                    // from position 3 is reported under key 3.
                                    pagingItemContent(index, pagingData[index]!!)
                                }
                            }
                        }

                        item(
                            span = { GridItemSpan(columnCount) }
                        ) {
                            // The footer is always present, even with zero items. It is full
                            // width, so with 3 columns and 7 items it starts a new row after the
                            // partial row of one.
                            LoadMoreFooter(pagingData, loadingMoreContent, noMoreContent, loadMoreErrorContent)
                        }
                    }
                )
            } else {
                // Without onMove, no grid state is hoisted, and LazyVerticalGrid keeps its own
                // scroll state.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    horizontalArrangement = horizontalArrangement,
                    content = {
                        topItem?.let {
                            // Same as the reorderable branch: a full-width first row that does not
                            // shift the paged indices.
                            item(
                                span = { GridItemSpan(columnCount) }
                            ) {
                                it()
                            }
                        }

                        items(
                            count = pagingData.itemCount,
                            key = key,
                            span = span
                        ) {
                            // The items count is read from pagingData.itemCount on each
                            // composition, so the number of cells follows the loaded items.
                            pagingItemContent(it, pagingData[it]!!)
                        }

                        item(
                            span = { GridItemSpan(columnCount) }
                        ) {
                            // Same footer as the reorderable branch, driven only by the append
                            // state.
                            LoadMoreFooter(pagingData, loadingMoreContent, noMoreContent, loadMoreErrorContent)
                        }
                    }
                )
            }

            when (pagingData.loadState.refresh) {
                //错误
                is ComposePagingSource.LoadState.Error -> {
                    // The when subject is a property read rather than a local val, so it cannot be
                    // smart-cast here. The error is re-read and cast instead. Retry restarts the
                    // whole load with refresh(), unlike the footer, which calls retry().
                    errorContent(
                        (pagingData.loadState.refresh as ComposePagingSource.LoadState.Error).error
                    ) { pagingData.refresh() }
                }

                //页面初始化或已加载结束
                is ComposePagingSource.LoadState.NotLoading -> {
                    //当前的加载状态是 Complete 状态（即没有更多数据了），并且 pagingData.itemCount == 0
                    if (pagingData.loadState.refresh == ComposePagingSource.LoadState.NotLoading.Complete && pagingData.itemCount == 0) {
                        //数量为0
                        emptyListContent()
                    }
                }

                else -> {}
            }
        }
    )
}

// 列表底部的加载更多状态
@Composable
private fun <T : Any> LoadMoreFooter(
    pagingData: PagingSnapshotStateItems<T>,
    loadingMoreContent: @Composable () -> Unit,
    noMoreContent: @Composable () -> Unit,
    loadMoreErrorContent: @Composable (Throwable, retry: () -> Unit) -> Unit,
) {
    // The append state is captured in a local val, which lets the Error branch use append.error
    // without a cast.
    when (val append = pagingData.loadState.append) {
        is ComposePagingSource.LoadState.Loading -> loadingMoreContent()
        is ComposePagingSource.LoadState.Error -> loadMoreErrorContent(append.error) { pagingData.retry() }
        is ComposePagingSource.LoadState.NotLoading -> {
            // Only the Complete value of NotLoading counts as the end of the data. Any other
            // NotLoading value leaves the footer empty.
            if (append == ComposePagingSource.LoadState.NotLoading.Complete) {
                // This slot is also shown when the list is empty and complete, alongside
                // emptyListContent from PageLazyGridIndex.
                noMoreContent()
            }
        }
    }
}
