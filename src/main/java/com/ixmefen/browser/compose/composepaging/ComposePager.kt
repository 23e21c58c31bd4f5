/*
 * Every load runs under one mutex, so refresh, next-page and retry loads never overlap, and items,
 * page and hasNextPage change one load at a time. A load marks its type Loading and asks the
 * source for the page. It then either merges the page and publishes a copy of the list, or records
 * the error for that load type alone. page holds the last page that loaded, so the next append
 * asks for page + 1.
 */
package com.ixmefen.browser.compose.composepaging

import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Loads the pages of [source] one after another, from [initialPage]. [dataFlow] emits the whole
 * list loaded so far after each load; [loadState] tells how the refresh and the append loads
 * stand.
 */
class ComposePager<Value>(
    private val source: ComposePagingSource<Value>,
    private val initialPage: Int,
) {
    private val mutex = Mutex()
    private val items = mutableListOf<Value>()
    /**
     * Last page that loaded; it starts at initialPage, so with initialPage 1 the first append asks
     * for page 2.
     */
    private var page = initialPage
    private var hasNextPage = true

    /**
     * replay = 1 hands a late collector the latest list at once.
     */
    private val _dataFlow = MutableSharedFlow<List<Value>>(replay = 1)
    val dataFlow: Flow<List<Value>> = _dataFlow

    private val _loadState = MutableStateFlow(ComposePagingSource.LoadStates.IDLE)
    val loadState: StateFlow<ComposePagingSource.LoadStates> = _loadState.asStateFlow()

    fun currentPage(): Int = page

    suspend fun loadFirstPage() = mutex.withLock {
        load(initialPage, ComposePagingSource.LoadType.REFRESH)
    }

    suspend fun refresh() = loadFirstPage()

    suspend fun loadNextPage() = mutex.withLock {
        // Appends stop after the last page, and also after a failed append until reloadCurrent
        // retries it, so a list held at its end does not keep retrying a failing page.
        if (hasNextPage && _loadState.value.append !is ComposePagingSource.LoadState.Error) {
            load(page + 1, ComposePagingSource.LoadType.APPEND)
        }
    }

    /**
     * Loads again the page whose load failed: the first page after a failed refresh, else the
     * next page.
     */
    suspend fun reloadCurrent() = mutex.withLock {
        // A failed refresh reloads from the start. Otherwise the page after page is tried: if page
        // 2 loaded and page 3 failed, page 3 is asked for again.
        if (_loadState.value.refresh is ComposePagingSource.LoadState.Error) {
            load(initialPage, ComposePagingSource.LoadType.REFRESH)
        } else {
            load(page + 1, ComposePagingSource.LoadType.APPEND)
        }
    }

    private suspend fun load(loadPage: Int, loadType: ComposePagingSource.LoadType) {
        setState(loadType, ComposePagingSource.LoadState.Loading)
        when (val result = source.load(ComposePagingSource.Params(loadPage))) {
            is ComposePagingSource.Result.Page -> {
                // A refresh replaces the list and an append adds to it. page moves only on
                // success, so a failed page is asked for again.
                if (loadType == ComposePagingSource.LoadType.REFRESH) items.clear()
                items.addAll(result.data)
                page = loadPage
                hasNextPage = result.hasNextPage
                val append = if (result.hasNextPage) {
                    ComposePagingSource.LoadState.NotLoading.Incomplete
                } else {
                    ComposePagingSource.LoadState.NotLoading.Complete
                }
                // Both states are written together, so a successful append also marks refresh done
                // and clears an old refresh error.
                _loadState.value = ComposePagingSource.LoadStates(
                    ComposePagingSource.LoadState.NotLoading.Complete,
                    append,
                )
                // A copy is sent, so later changes to items do not alter a list a collector
                // already holds.
                _dataFlow.emit(items.toList())
            }

            is ComposePagingSource.Result.Error -> {
                // Items, page and hasNextPage keep their values, so the list shown so far stays as
                // it was.
                setState(loadType, ComposePagingSource.LoadState.Error(result.throwable))
            }
        }
    }

    private fun setState(loadType: ComposePagingSource.LoadType, state: ComposePagingSource.LoadState) {
        _loadState.value = _loadState.value.modifyState(loadType, state)
    }
}
