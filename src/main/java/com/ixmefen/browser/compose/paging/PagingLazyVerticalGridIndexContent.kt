/*
 * Shows a paged list in a vertical lazy grid and picks one of three layouts from the Paging
 * refresh state and the loaded item count. When a placeholder is given and the first load is still
 * running with no items yet, the grid shows the top items and a fixed number of placeholder cells.
 * A failed refresh, or a finished refresh with no items, shows a header grid above a centred error
 * or empty view. In every other case the loaded items are laid out, then a full-row footer that
 * follows the append state, then the bottom items once paging has ended.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * Every setting is a private val read on each call of invoke, which is the only entry point and is
 * composed like a function.
 */
class PagingLazyVerticalGridIndexContent(
    private val placeHolderContent: @Composable (() -> Unit)?,
    private val pagingData: LazyPagingItems<Any>,
    private val columns: GridCells,
    private val state: LazyGridState,
    private val contentPadding: PaddingValues,
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val additionalTopItems: LazyGridScope.() -> Unit,
    private val placeHolderCount: Int,
    private val reversed: Boolean,
    private val key: ((index: Int) -> Any)?,
    private val span: (LazyGridItemSpanScope.(Int) -> GridItemSpan)?,
    private val pagingItemContent: @Composable LazyGridItemScope.(items: LazyPagingItems<Any>, index: Int, Any?) -> Unit,
    private val loadingMoreContent: @Composable (() -> Unit),
    private val noMoreContent: @Composable (() -> Unit),
    private val loadMoreErrorContent: @Composable (error: Throwable?, retry: (() -> Unit)) -> Unit,
    private val additionalBottomItems: LazyGridScope.() -> Unit,
    private val modifier: Modifier,
    private val errorContent: @Composable (error: Throwable?, retry: (() -> Unit)) -> Unit,
    private val emptyListContent: @Composable () -> Unit
) {
    @Composable
    operator fun invoke() {
        // All three conditions must hold. A refresh that runs while items are already loaded falls
        // to the last branch, so those items stay visible. Without a placeholder, a first load
        // also ends in the last branch, which shows only the top items and the footer.
        if (placeHolderContent != null && pagingData.loadState.refresh is LoadState.Loading && pagingData.itemCount == 0) {
            val modifier = Modifier.fillMaxSize()
            val additionalTopItems = additionalTopItems
            val placeHolderCount = placeHolderCount
            val placeHolder = placeHolderContent
            // The lambdas are copied to locals and used as remember keys, so the grid content is
            // rebuilt only when one of them changes. With placeHolderCount 3, the grid holds the
            // top items followed by three placeholder cells.
            val content: LazyGridScope.() -> Unit = remember(additionalTopItems, placeHolderCount, placeHolder) {
                {
                    additionalTopItems()
                    repeat(placeHolderCount) {
                        item { placeHolder?.invoke() }
                    }
                }
            }
            // This grid ignores the reversed flag and the caller's modifier, so placeholders
            // always run top to bottom at full size.
            LazyVerticalGrid(
                columns = columns,
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                horizontalArrangement = horizontalArrangement,
                content = content
            )
        } else if (pagingData.loadState.refresh is LoadState.Error ||
            (pagingData.loadState.refresh is LoadState.NotLoading && pagingData.itemCount == 0)
        ) {
            // A refresh error reaches this branch even when items are cached, and in that case the
            // error view replaces the whole list.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 头部空间
                LazyVerticalGrid(
                    columns = columns,
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    horizontalArrangement = horizontalArrangement
                ) {
                    // Only the top items are placed here, since no paged items exist in this
                    // branch or the error view replaces them.
                    additionalTopItems(this)
                }

                // 内容区域
                Box(
                    modifier = modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // This branch is entered only on Error or NotLoading, so the empty else arm
                    // only covers Loading, which does not arrive here.
                    when (pagingData.loadState.refresh) {
                        is LoadState.Error -> {
                            val error = (pagingData.loadState.refresh as LoadState.Error).error
                            // The retry action calls refresh, which reloads from the start instead
                            // of retrying a single failed page.
                            errorContent(error) { pagingData.refresh() }
                        }

                        is LoadState.NotLoading -> {
                            emptyListContent()
                        }

                        else -> {}
                    }
                }
            }
        } else {
            val modifier = Modifier.fillMaxSize()
            val additionalTopItems = additionalTopItems
            val key = key
            val span = span
            val pagingItemContent = pagingItemContent
            // Every caller lambda and pagingData are keys, so a new lambda instance from the
            // caller rebuilds the content.
            val content: LazyGridScope.() -> Unit = remember(
                additionalTopItems,
                pagingData,
                key,
                span,
                pagingItemContent,
                loadingMoreContent,
                noMoreContent,
                loadMoreErrorContent,
                additionalBottomItems
            ) {
                {
                    additionalTopItems()
                    // Indexing pagingData returns the item and also tells Paging which position is
                    // being read, and that is what starts loading the following pages. When key or
                    // span is null, the grid's own defaults apply. With 20 items, indexes 0 to 19
                    // are items and the footer comes after them.
                    items(
                        count = pagingData.itemCount,
                        key = key,
                        span = span,
                    ) { index ->
                        pagingItemContent.invoke(
                            this,
                            this@PagingLazyVerticalGridIndexContent.pagingData,
                            index,
                            this@PagingLazyVerticalGridIndexContent.pagingData[index]
                        )
                    }
                    // Footer spanning the whole row, showing the append load state
                    item(span = { GridItemSpan(this.maxLineSpan) }) {
                        // The footer item always exists. When append is NotLoading and the end has
                        // not been reached, it renders nothing but still takes up a full row.
                        when (val appendState = pagingData.loadState.append) {
                            is LoadState.Loading -> {
                                loadingMoreContent()
                            }

                            is LoadState.Error -> {
                                // Unlike the refresh error view, this calls retry, which repeats
                                // the failed load and keeps the pages that are already loaded.
                                loadMoreErrorContent(appendState.error) { pagingData.retry() }
                            }

                            is LoadState.NotLoading -> {
                                if (appendState.endOfPaginationReached) {
                                    noMoreContent()
                                }
                            }
                        }
                    }
                    // The bottom items are added only after the last page has loaded, so they
                    // never sit between loaded pages and pages still to come.
                    if (pagingData.loadState.append is LoadState.NotLoading &&
                        pagingData.loadState.append.endOfPaginationReached
                    ) {
                        additionalBottomItems()
                    }
                }
            }
            // Only this grid applies reverseLayout. When reversed is true, the top items are drawn
            // at the visual bottom and the footer at the visual top.
            LazyVerticalGrid(
                columns = columns,
                modifier = modifier,
                state = state,
                contentPadding = contentPadding,
                reverseLayout = reversed,
                verticalArrangement = verticalArrangement,
                horizontalArrangement = horizontalArrangement,
                content = content
            )
        }
    }
}
