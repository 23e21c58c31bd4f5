package com.ixmefen.browser.bean.db.entity

/**
 * time is stamped at construction; equality also compares select, custom and id.
 */
data class CustomUserAgent(
    var title: String = "",
    var userAgent: String = "",
    var time: Long = System.currentTimeMillis(),
    var select: Boolean = false,
    var custom: Boolean = true,
    var id: Int = 0
)
