/*
 * Holds the book ranking screen state: four rank tabs, starting on the popularity tab, plus a
 * paged book flow for the chosen tab. Choosing a tab re-flags every tab and swaps in a fresh
 * paging flow for its key, so the UI must switch to collecting the new pageData.
 */
package com.ixmefen.browser.compose.ui.books.rank

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.rank.models.BooksRankType
import com.ixmefen.browser.compose.ui.books.rank.models.BooksRankUiState
import com.ixmefen.browser.compose.ui.books.rank.pager.BooksRankPagingSource

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class BooksRankViewModel @Inject constructor() : ViewModel() {

    private val _uiState = MutableStateFlow(
        BooksRankUiState(
            types = listOf(
                BooksRankType("popularity", "人气榜", true),
                BooksRankType("hot_search", "热搜榜", false),
                BooksRankType("complete", "完结榜", false),
                BooksRankType("newbook", "新书榜", false),
            ),
            pageData = getPager("popularity")
        )
    )
    val uiState: StateFlow<BooksRankUiState> = _uiState.asStateFlow()

    /**
     * Builds a new Pager on each call, ten items per page; cachedIn shares the loaded pages and
     * keeps them for this view model's lifetime.
     */
    private fun getPager(type: String): Flow<PagingData<BookInfo>> = Pager(
        PagingConfig(pageSize = 10)
    ) {
        BooksRankPagingSource(type)
    }.flow.cachedIn(viewModelScope)

    fun toggleTypeSelect(type: BooksRankType) {
        _uiState.update { state ->
            state.copy(
                types = state.types.map {
                    // Compares type keys rather than whole objects, so a passed copy with a stale
                    // select flag still matches; every other tab is cleared.
                    if (it.type == type.type) {
                        it.copy(select = true)
                    } else {
                        it.copy(select = false)
                    }
                },
                //页面数据
                pageData = getPager(type.type)
            )
        }
    }


}
