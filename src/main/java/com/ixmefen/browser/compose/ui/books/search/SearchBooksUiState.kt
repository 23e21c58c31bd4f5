/*
 * Holds one immutable snapshot of the book search screen: keyword, keyboard and filter flags,
 * history, hot books and current state.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.bean.BookInfo

data class SearchBooksUiState(
    val keyword: String ,
    val showKeyboardDefault : Boolean,
    val hasFilter: Boolean,
    val searchHistory : List<SearchHistory>,
    val hotSearch: List<BookInfo>,
    val state : SearchBooksState
)
