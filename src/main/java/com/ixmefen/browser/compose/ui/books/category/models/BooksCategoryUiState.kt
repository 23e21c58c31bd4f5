/*
 * State holding the category groups plus a separate list of categories.
 */
package com.ixmefen.browser.compose.ui.books.category.models

data class BooksCategoryUiState(
    val groups: List<BooksCategoryGroup>,
    val list: List<BooksCategoryType>
)
