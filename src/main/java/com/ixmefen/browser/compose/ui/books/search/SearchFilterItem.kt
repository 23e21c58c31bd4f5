/*
 * Immutable filter menu entry holding a display name, an untyped menu type and a selected flag.
 */
package com.ixmefen.browser.compose.ui.books.search

data class SearchFilterItem(
    val name: String, // 菜单名称
    val type: Any, // 菜单类型
    val select: Boolean, // 是否选中
)
