package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

/**
 * The time default is evaluated per instance, in epoch milliseconds.
 */
@Entity(tableName = "download_web_read_record")
data class DownloadWebReadRecord(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var url: String = "",
    @ColumnInfo(name = "root_url") var rootUrl: String = "",
    @ColumnInfo(name = "book_id") var bookId: String = "",
    @ColumnInfo(name = "insert_time") var time: Long = System.currentTimeMillis()
)
