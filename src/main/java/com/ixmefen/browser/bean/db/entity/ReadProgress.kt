package com.ixmefen.browser.bean.db.entity

/**
 * time is mutable and defaults to construction time in epoch milliseconds.
 */
data class ReadProgress(
    val bookId: String,
    val chapter: Int,
    val beginPos: Int,
    val endPos: Int,
    var time: Long = System.currentTimeMillis()
)
