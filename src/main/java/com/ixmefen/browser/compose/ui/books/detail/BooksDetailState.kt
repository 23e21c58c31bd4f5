package com.ixmefen.browser.compose.ui.books.detail

import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.models.BookComment

/**
 * 书籍详情页面的状态数据类
 * 包含详情页面需要展示的所有信息
 */
data class BooksDetailState(
    val bookInfo: BookInfo,
    val bookId: String,
    val cover: String,
    val title: String,
    val author: String,
    val intro: String,
    val desc: String,
    val lastChapterName: String,
    val commentNum: Int,
    val added: Boolean,
    val granted: Boolean,
    val comments: List<BookComment>,
    val tags: List<String>,
    val relatedBooks: List<BookInfo>
)
