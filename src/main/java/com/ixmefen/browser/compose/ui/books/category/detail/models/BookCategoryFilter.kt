package com.ixmefen.browser.compose.ui.books.category.detail.models

/**
 * 过滤器
 */
data class BookCategoryFilter(
    val title: String,
    val list: MutableList<BookCategoryFilterItem>
)
