package com.ixmefen.browser.compose.ui.books.share

import com.ixmefen.browser.bean.BookInfo

/**
 * Who shared the books, how many were shared, how many of them are already on the shelf, and how
 * many can still be added.
 */
data class ShareBooksDetailState(
    val userAvatar: String,
    val username: String,
    val totalBook: Int,
    val shelfCount: Int,
    val availableAddCount: Int,
    val books: List<BookInfo>
)
