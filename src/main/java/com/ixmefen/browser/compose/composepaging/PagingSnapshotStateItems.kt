/*
 * Turns a PageLoader into Compose state. The composable remembers one PagingSnapshotStateItems per
 * loader and starts two effects: one asks for data and then copies each list from the loader's
 * data flow into itemList, and the other copies non-null load states into loadState. Both effects
 * run in the given context unless it is empty. The UI reads items by index and calls the
 * forwarding methods to load more, refresh or retry.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

@Composable
fun <T> PageLoader<T>.collectAsPagingSnapshotStateItems(
    context: CoroutineContext = EmptyCoroutineContext,
): PagingSnapshotStateItems<T> {
    // Keyed on the loader, so a new loader gets a fresh holder and restarts both effects.
    val data = remember(this) {
        PagingSnapshotStateItems(this)
    }

    LaunchedEffect(data) {
        // loadData must run first, because collectPagingData does not return until the data flow
        // completes.
        if (context == EmptyCoroutineContext) {
            data.loadData()
            data.collectPagingData()
        } else {
            withContext(context) {
                data.loadData()
                data.collectPagingData()
            }
        }
    }

    // Load states are collected in their own effect, because the data collection in the other
    // effect may never return.
    LaunchedEffect(data) {
        if (context == EmptyCoroutineContext) {
            data.collectLoadState()
        } else {
            withContext(context) {
                data.collectLoadState()
            }
        }
    }

    return data
}

class PagingSnapshotStateItems<Value>(private val pager: PageLoader<Value>) {

    var itemList by mutableStateOf<MutableList<Value>>(mutableListOf())
        private set

    var loadState by mutableStateOf(ComposePagingSource.LoadStates.IDLE)

    fun loadData() {
        pager.loadData()
    }

    fun refresh() {
        pager.refresh()
    }

    fun reloadCurrent() {
        pager.reloadCurrent()
    }

    /**
     * Same call as reloadCurrent.
     */
    fun retry() {
        pager.reloadCurrent()
    }


    fun loadNextData() {
        pager.loadNextData()
    }

    operator fun get(index: Int): Value {
        return itemList[index]
    }

    val itemCount: Int
        get() = this.itemList.size
    // 将数据流映射为SnapshotStateList的流
    val stateListFlow: Flow<SnapshotStateList<Value>> by lazy {
        // Built once, on first access. Each emitted list is copied into a new SnapshotStateList.
        pager.dataFlow.map { data ->
            SnapshotStateList<Value>().apply { addAll(data) }
        }
    }

    internal suspend fun collectLoadState() {
        // Null states are skipped, so loadState keeps its last value.
        pager.state.filterNotNull().collect {
            loadState = it
        }
    }

    internal suspend fun collectPagingData() {
        // collectLatest drops unfinished handling of an older list when a newer one arrives.
        pager.dataFlow.collectLatest {
            // Each emission is the whole list loaded so far, so it replaces the items.
            itemList = it.toMutableList()
        }
    }
}
