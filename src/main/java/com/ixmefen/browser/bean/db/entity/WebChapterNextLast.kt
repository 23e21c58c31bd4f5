package com.ixmefen.browser.bean.db.entity

/**
 * Unlike the other entities, every field is required and has no default.
 */
data class WebChapterNextLast(
    val url: String,
    val id: String,
    val lastUrl: String,
    val nextUrl: String
)
