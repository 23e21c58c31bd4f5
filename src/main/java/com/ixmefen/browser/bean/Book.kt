package com.ixmefen.browser.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 书籍（本地书与网页书）
 * @param bookUrl 书籍地址或本地文件路径
 * @param type 书籍类型：256 本地，512 网页
 */
@Entity(tableName = "book")
data class Book(
    @PrimaryKey
    @ColumnInfo(name = "book_url")
    var bookUrl: String = "",
    var name: String = "",
    @ColumnInfo(name = "cover_url")
    var coverUrl: String? = null,
    var type: Int = 0,
    @ColumnInfo(name = "file_name")
    var fileName: String? = null,
    @ColumnInfo(name = "durchapter_time")
    var durChapterTime: Long = System.currentTimeMillis()
)
