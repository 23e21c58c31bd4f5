/*
 * Keyed by root url, so each root url has at most one row, holding a url and a time.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

@Entity(tableName = "read_mode_history")
data class ReadModeHistory(
    var url: String = "",
    @PrimaryKey @ColumnInfo(name = "root_url") var rootUrl: String = "",
    var time: Long = System.currentTimeMillis()
)
