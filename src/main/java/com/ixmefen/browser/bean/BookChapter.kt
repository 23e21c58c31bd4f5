package com.ixmefen.browser.bean

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 书籍章节
 * @param index 章节序号，从0开始
 * @param start 本地书章节在正文中的起始位置
 * @param end 本地书章节在正文中的结束位置
 */
@Entity(tableName = "book_chapter", primaryKeys = ["url", "book_url"])
data class BookChapter(
    var url: String = "",
    var title: String = "",
    @ColumnInfo(name = "book_url")
    var bookUrl: String = "",
    @ColumnInfo(name = "current_num")
    var index: Int = 0,
    var start: Int = 0,
    var end: Int = 0
)
