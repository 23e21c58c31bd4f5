/*
 * Wraps a paging flow of BookInfo as the category list screen's state.
 */
package com.ixmefen.browser.compose.ui.books.category

import androidx.paging.PagingData
import com.ixmefen.browser.bean.BookInfo
import kotlinx.coroutines.flow.Flow

data class BooksCategoryListUiState(val pager: Flow<PagingData<BookInfo>>)
