/*
 * Turns each suggestion list from the keyword flow into view model UI state, showing the
 * completion list when there are suggestions.
 */
package com.ixmefen.browser.compose.ui.books.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SearchKeywordCollector(private val viewModel: SearchBooksViewModel) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        if (value.isNotEmpty()) {
            viewModel._uiState.update {
                it.copy(
                    state = SearchBooksState.ShowSearchKeywordComplete(value)
                )
            }
        } else {
            // Blank input and failed requests both arrive as an empty list, so both reset the
            // screen.
            viewModel._uiState.update { it.copy(state = SearchBooksState.Default) }
        }
    }

}
