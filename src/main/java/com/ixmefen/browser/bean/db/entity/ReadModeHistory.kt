package com.ixmefen.browser.bean.db.entity

/**
 * Each instance stamps time at construction in epoch milliseconds unless given.
 */
data class ReadModeHistory(
    var url: String = "",
    var rootUrl: String = "",
    var time: Long = System.currentTimeMillis()
)
