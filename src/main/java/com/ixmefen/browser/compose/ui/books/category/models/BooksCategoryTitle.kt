/*
 * A titled category entry whose type overrides the parent's property and is also passed to
 * BaseBooksCategory's constructor.
 */
package com.ixmefen.browser.compose.ui.books.category.models

data class BooksCategoryTitle(
    override val type: String,
    val title: String
) : BaseBooksCategory(type)
