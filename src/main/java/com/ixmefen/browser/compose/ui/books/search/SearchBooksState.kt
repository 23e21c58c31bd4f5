/*
 * Lists the three views the book search can show: keyword completions from a list, the default
 * view, or book results supplied as a paged flow that the UI collects.
 */
package com.ixmefen.browser.compose.ui.books.search

import androidx.paging.PagingData
import com.ixmefen.browser.bean.BookInfo
import kotlinx.coroutines.flow.Flow

sealed interface SearchBooksState {

    /**
     * 显示搜索关键字补全
     */
    data class ShowSearchKeywordComplete(val keywords: List<String>) : SearchBooksState

    /**
     * 显示热门搜索
     */
    data object Default : SearchBooksState

    /**
     * 显示搜索结果
     */
    data class ShowSearchResult(
        val pageData: Flow<PagingData<BookInfo>>,
    ) : SearchBooksState
}
