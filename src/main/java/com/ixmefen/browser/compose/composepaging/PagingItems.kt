package com.ixmefen.browser.compose.composepaging

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class PagingItems<Value : Any>(private val pager: PageLoader<Value>) {

    private var itemList by mutableStateOf<MutableList<Value>>(mutableListOf())

    var loadState by mutableStateOf(ComposePagingSource.LoadStates.IDLE)

    fun loadData() {
        pager.loadData()
    }

    fun refresh() {

    }


    fun loadNextData() {
        pager.loadNextData()
    }

    operator fun get(index: Int): Value {
        return itemList[index]
    }

    fun getItemCount():Int{
        return this.itemList.size
    }
    // 将数据流映射为SnapshotStateList的流
    val stateListFlow: Flow<SnapshotStateList<Value>> by lazy {
        pager.dataFlow.map { data ->
            SnapshotStateList<Value>().apply { addAll(data) }
        }
    }

    /**
     * Suspends for as long as state emits, so it must run in a coroutine owned by the caller;
     * every state is mirrored into the Compose state loadState.
     */
    internal suspend fun collectLoadState() {
        pager.state.filterNotNull().collect {
            loadState = it
        }
    }

    internal suspend fun collectPagingData() {
        pager.dataFlow.collectLatest {
            // When the refresh state is NotLoading.complete, the emitted list replaces the items;
            // for any other refresh state it is appended to the current list.
            if (loadState.refresh == ComposePagingSource.LoadState.NotLoading.complete) {
                itemList = it.toMutableList()
            } else {
                itemList.addAll(it)
            }
        }
    }
}
