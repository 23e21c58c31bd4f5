package com.ixmefen.browser.bean

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 书籍章节
 * @param index 章节序号，从0开始
 */
@Entity(tableName = "book_chapter", primaryKeys = ["url", "book_url"])
data class BookChapter(
    var url: String = "",
    var title: String = "",
    @ColumnInfo(name = "book_url")
    var bookUrl: String = "",
    @ColumnInfo(name = "current_num")
    var index: Int = 0
)
