/*
 * Builds the paged recommendation data, reading the category "type" from the saved navigation
 * state and loading it ten items at a time.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.recommend.pagingsource.BooksRecommendPagingSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

@HiltViewModel
class BooksRecommendListViewModel @Inject constructor(savedStateHandle: SavedStateHandle) :
    ViewModel() {
    private val type: String? = savedStateHandle.get("type")
    /**
     * cachedIn keeps pages already loaded while the view model lives, so a new collector does not
     * refetch from the first page.
     */
    val pager: Flow<PagingData<BookInfo>> = Pager(
        PagingConfig(10)
    ) {
        // The factory makes a new source on every refresh, because a paging source cannot be
        // reused once invalidated; a missing type becomes an empty string.
        BooksRecommendPagingSource(type ?: "")
    }.flow.cachedIn(viewModelScope)
}
