package com.ixmefen.browser.bean.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A plain class, not a data class, so equals and hashCode compare identity, not fields.
 * lastReadTime is when the record was written, which ReadRecordWebDao sorts by.
 */
@Entity(tableName = "read_record_web")
class ReadRecordWeb(
    @PrimaryKey var url: String = "",
    var title: String = "", //标题
    var name: String = "",
    var rootUrl: String = "",
    var parentPath: String = "",
    @Ignore var select: Boolean = false,
    @ColumnInfo(name = "last_read_time") var lastReadTime: Long = System.currentTimeMillis(),
)
