/*
 * Recommendation row with a fixed books list; equality and copy cover only type and books.
 */
package com.ixmefen.browser.compose.ui.books.models

import com.ixmefen.browser.bean.BookInfo

data class BooksRecommendNormalNoTitle(override val type: String, val books: List<BookInfo>) :
    BaseBooksRecommend(type)
