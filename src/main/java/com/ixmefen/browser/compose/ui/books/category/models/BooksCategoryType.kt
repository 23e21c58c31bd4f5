/*
 * Holds a category's id, name, parent_id and selected flag; all fields are read-only, so toggling
 * selection needs a copy.
 */
package com.ixmefen.browser.compose.ui.books.category.models

data class BooksCategoryType(
    val id: Int,
    val name: String,
    val parent_id: Int,
    val select: Boolean
)
