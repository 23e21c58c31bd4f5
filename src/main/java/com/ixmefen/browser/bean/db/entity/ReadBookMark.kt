package com.ixmefen.browser.bean.db.entity

/**
 * time is the only mutable field and defaults to creation time in milliseconds.
 */
data class ReadBookMark(
    val bookId: String,
    val chapter: Int,
    val beginPos: Int,
    val endPos: Int,
    val content: String,
    var time: Long = System.currentTimeMillis(),
    val id: Int = 0
)
