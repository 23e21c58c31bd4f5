/*
 * Keyed by book_id, so each book has at most one saved position: a chapter, a begin and end
 * position, and a time.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

@Entity(tableName = "read_progress")
data class ReadProgress(
    @PrimaryKey @ColumnInfo(name = "book_id") val bookId: String,
    val chapter: Int,
    val beginPos: Int,
    val endPos: Int,
    var time: Long = System.currentTimeMillis()
)
