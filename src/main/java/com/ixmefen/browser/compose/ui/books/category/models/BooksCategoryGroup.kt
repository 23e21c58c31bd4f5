/*
 * Pairs one category with a list of further categories, both of the same type.
 */
package com.ixmefen.browser.compose.ui.books.category.models

data class BooksCategoryGroup(
    val type: BooksCategoryType,
    val list: List<BooksCategoryType>
)
