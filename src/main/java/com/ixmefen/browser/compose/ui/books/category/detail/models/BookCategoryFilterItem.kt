/*
 * Describes one filter option by name and type; all fields are read-only, so a changed selection
 * needs a copy.
 */
package com.ixmefen.browser.compose.ui.books.category.detail.models

data class BookCategoryFilterItem(
    val name: String,
    val type: String,
    val select: Boolean
)
