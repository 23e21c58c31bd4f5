/*
 * Rank tabs paired with the paged book flow of the selected tab.
 */
package com.ixmefen.browser.compose.ui.books.rank.models

import androidx.paging.PagingData

import com.ixmefen.browser.bean.BookInfo

import kotlinx.coroutines.flow.Flow

data class BooksRankUiState(val types: List<BooksRankType>, val pageData: Flow<PagingData<BookInfo>>)
