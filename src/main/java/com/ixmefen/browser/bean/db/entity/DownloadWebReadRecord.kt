package com.ixmefen.browser.bean.db.entity

/**
 * The time default is evaluated per instance, in epoch milliseconds.
 */
data class DownloadWebReadRecord(
    var id: Int = 0,
    var url: String = "",
    var rootUrl: String = "",
    var bookId: String = "",
    var time: Long = System.currentTimeMillis()
)
