/*
 * Pairs a search keyword with its id for search history.
 */
package com.ixmefen.browser.compose.ui.books.search

data class SearchHistory(
    val keyword : String,
    val id : String
)
