/*
 * Lists every user action the book search screen can send, each a data class carrying its payload
 * or a data object when it needs none. Because the interface is sealed, a when over these actions
 * can be exhaustive.
 */
package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.bean.BookInfo

sealed interface SearchBooksAction {
    data class EventBookClick(val bookId: String) : SearchBooksAction
    data class SearchTriggered(val keyword: String) : SearchBooksAction
    data class SearchKeywordChanged(val keyword: String) : SearchBooksAction
    data class DeleteHistory(val id: String) : SearchBooksAction
    data object ClearHistory : SearchBooksAction
    data object BackClick : SearchBooksAction
    data object ShowFilter : SearchBooksAction
    data object ReloadSearchBooks : SearchBooksAction
    data class SearchBook(val keyword: String) : SearchBooksAction
    data object ResetFilter : SearchBooksAction
    data object ConfirmFilter : SearchBooksAction
    /**
     * The three filter-click actions share the SearchFilterItem payload type, so only the action
     * class tells which filter group was tapped.
     */
    data class StateFilterClick(val filterItem: SearchFilterItem) : SearchBooksAction
    data class WordCountFilterClick(val filterItem: SearchFilterItem) : SearchBooksAction
    data class SortFilterClick(val filterItem: SearchFilterItem) : SearchBooksAction
    data class BookClick(val bookInfo: BookInfo) : SearchBooksAction
}
