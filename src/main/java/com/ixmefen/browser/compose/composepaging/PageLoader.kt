/*
 * Wraps a suspend request function in a paging source and exposes the pager's item list and load
 * state as flows. Each load action is launched in its own coroutine on the supplied scope, and
 * outcomes, including failures, are observed only by collecting those flows.
 */
package com.ixmefen.browser.compose.composepaging

import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PageLoader<Value>(
    private val scope: CoroutineScope,
    initialPage: Int = 1,
    loadRequest: suspend (ComposePagingSource.Params) -> ComposePagingSource.Result<Value>
) {

    private val pager = ComposePager<Value>(object : ComposePagingSource<Value>() {
        override suspend fun load(params: ComposePagingSource.Params): ComposePagingSource.Result<Value> {
            // Any Exception thrown by loadRequest, other than cancellation, is turned into Result.Error, so a failed request
            // reaches the pager as a result instead of ending the launched coroutine.
            return try {
                loadRequest(params)
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets cancelling the scope stop an in-flight load instead
                // of reporting it as an Error result.
                throw e
            } catch (e: Exception) {
                ComposePagingSource.Result.Error(e)
            }
        }
    }, initialPage)

    val dataFlow: Flow<List<Value>> = pager.dataFlow

    val state: StateFlow<ComposePagingSource.LoadStates> = pager.loadState

    /**
     * Returns immediately without waiting for the load; the outcome appears only through dataFlow
     * and state.
     */
    fun loadData() {
        scope.launch {
            pager.loadFirstPage()
        }
    }

    fun loadNextData() {
        scope.launch {
            pager.loadNextPage()
        }
    }

    /**
     * Reads the pager synchronously, so it may not yet reflect a load launched just before.
     */
    fun getCurrentPage(): Int {
        return pager.currentPage()
    }

    fun reloadCurrent() {
        scope.launch {
            pager.reloadCurrent()
        }
    }

    fun refresh() {
        scope.launch {
            pager.refresh()
        }
    }

}
