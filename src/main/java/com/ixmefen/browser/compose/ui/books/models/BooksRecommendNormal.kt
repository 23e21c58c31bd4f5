/*
 * Recommendation row with a fixed books list; data-class equality compares type and books, not
 * uuid.
 */
package com.ixmefen.browser.compose.ui.books.models

import com.ixmefen.browser.bean.BookInfo

data class BooksRecommendNormal(override val type: String, val books: List<BookInfo>) :
    BaseBooksRecommend(type)
