package com.ixmefen.browser.bean.db.entity

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.databinding.BaseObservable

/**
 * Only constructor fields drive equals, hashCode and copy; time records creation.
 */
data class DownloadFile(
    var id: Int = 0,
    var url: String = "",
    var filename: String = "",
    var cover: String = "",
    var author: String = "",
    var linkName: String = "",
    var linkNum: Int = 0,
    var lastDownloadUrl: String = "",
    var pcMode: Int = 0,
    var bookId: String = "",
    var localPath: String = "",
    var fileSize: Long = 0,
    var downloadedSize: Long = 0,
    var speed: String = "",
    var webType: Boolean = false,
    var time: Long = System.currentTimeMillis(),
    var status: Int = 3,
    var checked: Boolean = false,
    var visible: Boolean = false
) : BaseObservable() {
    /**
     * Declared outside the constructor, so equality ignores it and copy() resets it to false;
     * Compose recomposes on change.
     */
    var selected by mutableStateOf(false)
}
