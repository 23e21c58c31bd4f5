/*
 * Recommendation row whose books list can be replaced and starts empty; equality ignores the
 * inherited uuid.
 */
package com.ixmefen.browser.compose.ui.books.models

import com.ixmefen.browser.bean.BookInfo

data class BooksRecommendNew(override val type: String, var books: List<BookInfo> = emptyList()) :
    BaseBooksRecommend(type)
