/*
 * Room row for one download: source url, file details, local path, byte counts and a numeric
 * status, several mapped to snake_case columns; selected is Compose state kept out of the table.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo
import androidx.room.Ignore

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.databinding.BaseObservable

/**
 * Column names differ from some properties: speed is stored in size_str, downloadedSize in
 * download_size and status in current_status.
 */
@Entity(tableName = "download_file")
data class DownloadFile(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var url: String = "",
    @ColumnInfo(name = "file_name") var filename: String = "",
    var cover: String = "",
    var author: String = "",
    var linkName: String = "",
    @ColumnInfo(name = "link_num") var linkNum: Int = 0,
    @ColumnInfo(name = "last_download_url") var lastDownloadUrl: String = "",
    var pcMode: Int = 0,
    @ColumnInfo(name = "book_id") var bookId: String = "",
    @ColumnInfo(name = "local_path") var localPath: String = "",
    @ColumnInfo(name = "file_size") var fileSize: Long = 0,
    @ColumnInfo(name = "download_size") var downloadedSize: Long = 0,
    @ColumnInfo(name = "size_str") var speed: String = "",
    var webType: Boolean = false,
    @ColumnInfo(name = "insert_time") var time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "current_status") var status: Int = 3,
    var checked: Boolean = false,
    var visible: Boolean = false
) : BaseObservable() {
    @delegate:Ignore var selected by mutableStateOf(false)
}
