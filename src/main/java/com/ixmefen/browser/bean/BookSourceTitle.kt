/*
 * Pairs a section title with its action text, action resource and type.
 */
package com.ixmefen.browser.bean

data class BookSourceTitle(
    val title: String,
    val actionTitle: String,
    val actionRes: Int,
    val type: BookSourceTitleType
)
