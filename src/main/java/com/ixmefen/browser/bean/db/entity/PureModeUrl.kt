package com.ixmefen.browser.bean.db.entity

/**
 * Equality compares both fields, so one url with two statuses differs.
 */
data class PureModeUrl(
    val url: String,
    val status: Int
)
