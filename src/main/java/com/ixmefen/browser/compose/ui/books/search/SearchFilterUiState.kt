package com.ixmefen.browser.compose.ui.books.search

import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryGroup

/**
 * 分类筛选实体
 */
data class SearchFilterUiState(
    val states: List<SearchFilterItem>,
    val wordCounts: List<SearchFilterItem>,
    val sortList: List<SearchFilterItem>,
    val groupCategory: List<BooksCategoryGroup>
)
