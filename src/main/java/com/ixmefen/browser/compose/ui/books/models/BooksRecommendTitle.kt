/*
 * A recommendation title row with its heading, total count and type.
 */
package com.ixmefen.browser.compose.ui.books.models

data class BooksRecommendTitle(
    override val type: String, val title: String, val total: Int
) : BaseBooksRecommend(type)
