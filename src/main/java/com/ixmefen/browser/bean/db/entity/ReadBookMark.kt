package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

/**
 * time is the only mutable field and defaults to creation time in milliseconds.
 */
@Entity(tableName = "read_bookmark")
data class ReadBookMark(
    @ColumnInfo(name = "book_id") val bookId: String,
    val chapter: Int,
    val beginPos: Int,
    val endPos: Int,
    val content: String,
    var time: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
