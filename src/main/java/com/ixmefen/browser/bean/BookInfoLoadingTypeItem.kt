/*
 * Pairs a BookInfoLoadingType with an optional display name and a selection flag, which is
 * unselected by default.
 */
package com.ixmefen.browser.bean

data class BookInfoLoadingTypeItem(
    val type: BookInfoLoadingType,
    val name: String? = null,
    val select: Boolean = false
)
