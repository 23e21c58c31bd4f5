/*
 * Shows the items of a PagingSnapshotStateItems in a pull-to-refresh LazyColumn, either as a flat
 * list or as sections that each have a sticky header. Both layouts read the shared loadState. Its
 * refresh state drives the swipe indicator and the full-screen error or empty content. Its append
 * state drives one footer item placed after all rows. Composing the last row of the data launches
 * loadNextData, and the retry lambdas given to the error slots call refresh or reloadCurrent.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource

/**
 * 仿  [LazyPagingItems], 可用来处理分页列表
 *
 *@param  pagingData : 使用 [PagingSnapshotStateItems] 来管理分页状态
 *@param  noMoreContent: 其他相关的状态 Composable 处理
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun <K : Any, T> PageLazyWithStickyHeaderColumn(
  pagingData: PagingSnapshotStateItems<SectionData<K, T>>,
  key: (T) -> Any,
  modifier: Modifier = Modifier,
  noMoreContent: @Composable () -> Unit = {},
  errorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadMoreErrorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadingMoreContent: @Composable () -> Unit = {},
  emptyListContent: @Composable () -> Unit = {},
  stickyHeaderContent: @Composable (K) -> Unit,
  pagingItemContent: @Composable (T) -> Unit,
) {
  // isRefreshing is worked out again on every recomposition from loadState.refresh, so the
  // indicator follows the paging state and not only the swipe gesture.
  val swipeRefreshState = rememberSwipeRefreshState(
    isRefreshing = pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading
  )
  SwipeRefresh(
    state = swipeRefreshState,
    onRefresh = { pagingData.refresh() },
    modifier = modifier.fillMaxSize(),
    indicator = { state, refreshTrigger ->
      SwipeRefreshIndicator(state, refreshTrigger)
    },
  ) {
    LazyColumn {
      // Each section adds a sticky header showing its title, followed by one row per element of
      // its content list.
      pagingData.itemList.forEachIndexed { index, item ->
        stickyHeader {
          stickyHeaderContent(item.title)
        }
        items(
          item.content.size,
          key = {
            key(item.content[it])
          }
        ) { sectionChildIndex ->
          // load next paging when hit last item of column
          if (index == pagingData.itemCount - 1) {
            // The flag is keyed on the counts, so it is worked out again when a page adds sections
            // or rows, and the old last row then turns false.
            val fetchDistanceReached = remember(
              pagingData.itemCount,
              sectionChildIndex,
              index,
              item.content.size
            ) { sectionChildIndex == item.content.size - 1 }

            // Keying on whether refresh is loading restarts the effect when a refresh starts or
            // finishes, so the last row asks again for the next page even though its flag did not
            // change.
            LaunchedEffect(
              fetchDistanceReached,
              pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading
            ) {
              if (fetchDistanceReached) {
                pagingData.loadNextData()
              }
            }
          }
          pagingItemContent(item.content[sectionChildIndex])
        }
      }

      item {
        // There is always one footer after all rows. It shows the loading slot, or the no-more
        // slot, or the error slot whose retry reloads the current page.
        when (pagingData.loadState.append) {
          is ComposePagingSource.LoadState.Loading -> loadingMoreContent.invoke()
          is ComposePagingSource.LoadState.NotLoading -> {
            // Other NotLoading values leave the footer empty.
            if (pagingData.loadState.append == ComposePagingSource.LoadState.NotLoading.Complete) {
              noMoreContent.invoke()
            }
          }
          is ComposePagingSource.LoadState.Error -> {
            loadMoreErrorContent.invoke((pagingData.loadState.append as ComposePagingSource.LoadState.Error).error) {
              pagingData.reloadCurrent()
            }
          }
        }
      }
    }
    // These are drawn after the LazyColumn inside the SwipeRefresh content. Empty content appears
    // only when the refresh state equals NotLoading.Complete and itemCount is 0.
    when (pagingData.loadState.refresh) {
      is ComposePagingSource.LoadState.Error -> {
        errorContent.invoke((pagingData.loadState.refresh as ComposePagingSource.LoadState.Error).error) {
          pagingData.refresh()
        }
      }
      is ComposePagingSource.LoadState.Loading -> {}
      is ComposePagingSource.LoadState.NotLoading -> {
        if (pagingData.loadState.refresh == ComposePagingSource.LoadState.NotLoading.Complete && pagingData.itemCount == 0) {
          emptyListContent()
        }
      }
    }
  }
}

/**
 * Flat list without indexes that forwards every argument to PageLazyColumnIndex.
 */
@Composable
public fun <T : Any> PageLazyColumn(
  pagingData: PagingSnapshotStateItems<T>,
  modifier: Modifier = Modifier,
  key: ((index: Int) -> Any)? = null,
  noMoreContent: @Composable () -> Unit = {},
  errorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadMoreErrorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadingMoreContent: @Composable () -> Unit = {},
  emptyListContent: @Composable () -> Unit = {},
  pagingItemContent: @Composable (T) -> Unit,
) {
  PageLazyColumnIndex(
    pagingData = pagingData,
    modifier = modifier,
    key = key,
    noMoreContent = noMoreContent,
    errorContent = errorContent,
    loadMoreErrorContent = loadMoreErrorContent,
    loadingMoreContent = loadingMoreContent,
    emptyListContent = emptyListContent,
  ) { _, item ->
    pagingItemContent(item)
  }
}

/**
 * 与 [PageLazyColumn] 相同，pagingItemContent 同时提供 item 的 index
 */
@Composable
public fun <T> PageLazyColumnIndex(
  pagingData: PagingSnapshotStateItems<T>,
  modifier: Modifier = Modifier,
  key: ((index: Int) -> Any)? = null,
  noMoreContent: @Composable () -> Unit = {},
  errorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadMoreErrorContent: @Composable (Throwable, () -> Unit) -> Unit = { _, _ -> },
  loadingMoreContent: @Composable () -> Unit = {},
  emptyListContent: @Composable () -> Unit = {},
  pagingItemContent: @Composable (index: Int, item: T) -> Unit,
) {
  val swipeRefreshState = rememberSwipeRefreshState(
    isRefreshing = pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading
  )
  SwipeRefresh(
    state = swipeRefreshState,
    onRefresh = { pagingData.refresh() },
    modifier = modifier.fillMaxSize(),
    indicator = { state, refreshTrigger ->
      SwipeRefreshIndicator(state, refreshTrigger)
    },
  ) {
    LazyColumn {
      // key receives the row index, and a null key leaves the default keys to LazyColumn.
      items(
        pagingData.itemCount,
        key = key,
      ) {
        // load next paging when hit last item of column
        val fetchDistanceReached = remember(
          pagingData.itemCount,
          it
        ) { it == pagingData.itemCount - 1 }

        // The flag is true only for the last index. With itemCount 20 only index 19 fetches, and
        // after an append to 40 the remembered value for 19 becomes false and index 39 takes over.
        LaunchedEffect(
          fetchDistanceReached,
          pagingData.loadState.refresh is ComposePagingSource.LoadState.Loading
        ) {
          if (fetchDistanceReached) {
            pagingData.loadNextData()
          }
        }
        pagingItemContent(it, pagingData[it])
      }

      item {
        when (pagingData.loadState.append) {
          is ComposePagingSource.LoadState.Loading -> loadingMoreContent.invoke()
          is ComposePagingSource.LoadState.NotLoading -> {
            // Only NotLoading.Complete shows noMoreContent, and other NotLoading values show
            // nothing.
            if (pagingData.loadState.append == ComposePagingSource.LoadState.NotLoading.Complete) {
              noMoreContent.invoke()
            }
          }
          is ComposePagingSource.LoadState.Error -> {
            // Retrying a failed append calls reloadCurrent, while a failed refresh below calls
            // refresh.
            loadMoreErrorContent.invoke((pagingData.loadState.append as ComposePagingSource.LoadState.Error).error) {
              pagingData.reloadCurrent()
            }
          }
        }
      }
    }
    when (pagingData.loadState.refresh) {
      is ComposePagingSource.LoadState.Error -> {
        errorContent.invoke((pagingData.loadState.refresh as ComposePagingSource.LoadState.Error).error) {
          pagingData.refresh()
        }
      }
      is ComposePagingSource.LoadState.Loading -> {}
      is ComposePagingSource.LoadState.NotLoading -> {
        // A completed refresh with rows shows nothing here, because the rows are already in the
        // list above.
        if (pagingData.loadState.refresh == ComposePagingSource.LoadState.NotLoading.Complete && pagingData.itemCount == 0) {
          emptyListContent()
        }
      }
    }
  }
}
