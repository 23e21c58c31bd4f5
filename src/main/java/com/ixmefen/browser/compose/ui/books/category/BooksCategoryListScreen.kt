/*
 * Shows a paged list of books from the category view model, plus an optional bottom sheet for
 * editing the list's filter. The list comes from the pager in the view model's uiState, and each
 * row opens source selection for signed-in users or the login screen for everyone else. The sheet
 * reads searchFilterUiState and forwards every filter tap straight to the view model. Only the
 * confirm action calls confirmFilter, and it then closes the sheet through the caller's
 * filterDismiss.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixmefen.browser.compose.ui.books.category

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.compose.paging.PagingLazyColumn
import com.ixmefen.browser.compose.ui.books.component.BookWithInfo
import com.ixmefen.browser.compose.ui.books.component.BooksFilter
import com.ixmefen.browser.compose.ui.books.search.SearchFilterItem
import com.ixmefen.browser.compose.ui.books.search.SearchFilterUiState
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.BottomSheet2
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity

@Composable
fun BooksCategoryListScreen(
    showFilter: Boolean,
    filterDismiss: () -> Unit,
    viewModel: BooksCategoryListViewModel = hiltViewModel(),
) {
    // The pager is read from the latest uiState on every recomposition, so when uiState carries a
    // different pager flow, the list collects that flow instead.
    val lazyPagingItem = viewModel.uiState.collectAsStateWithLifecycle().value.pager.collectAsLazyPagingItems()
    // The filter state is kept as a State and read inside the sheet, so changes made by the view
    // model's click handlers show up while the sheet is open.
    val filterState = viewModel.searchFilterUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            PagingLazyColumn(
                pagingData = lazyPagingItem,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) { searchBook ->
                val bookName = searchBook.name ?: ""
                val bookAuthor = searchBook.author ?: ""
                val bookDesc = searchBook.desc ?: ""
                val bookCover = searchBook.cover ?: ""
                // Only a state of exactly 2 marks the book complete, and any other value,
                // including null, shows it as unfinished.
                val isFinished = searchBook.state == 2
                BookWithInfo(
                    name = bookName,
                    author = bookAuthor,
                    cover = bookCover,
                    desc = bookDesc,
                    isComplete = isFinished,
                    modifier = Modifier
                        .fillMaxWidth()
                        .debouncedClickable {
                            // Login is checked when the row is tapped, not when it is composed, so
                            // a login made after the list appears takes effect on the next tap.
                            if (UserDataHelper.getInstance().isLogin) {
                                // The search result is converted with toShelfBook before source
                                // selection, since that step receives a shelf book rather than the
                                // list item.
                                ChooseSourceUtils.showChooseSource(context, searchBook.toShelfBook())
                            } else {
                                // Only the login screen is started, so after logging in the user
                                // must tap the book again.
                                val intent = Intent(context, LoginActivity::class.java)
                                context.startActivity(intent)
                            }
                        },
                )
            }
        }
    }

    // The caller owns the sheet's visibility: dismissing and confirming both just call
    // filterDismiss, so the sheet stays shown until showFilter becomes false.
    if (showFilter) {
        BottomSheet2(
            onDismissRequest = filterDismiss,
            windowInsets = { WindowInsets.statusBars },
            modifier = Modifier.fillMaxWidth()
        ) {
            FilterSheetContent(
                state = filterState.value,
                onChannelClick = viewModel::onChannelClick,
                onTypeClick = viewModel::onTypeClick,
                onReset = viewModel::resetFilter,
                onConfirm = {
                    viewModel.confirmFilter()
                    filterDismiss()
                },
                onStateFilter = viewModel::onStateFilterClick,
                onWordCountFilter = viewModel::onWordCountFilterClick,
                onSortFilter = viewModel::onSortFilterClick
            )
        }
    }
}

@Composable
private fun FilterSheetContent(
    state: SearchFilterUiState,
    onChannelClick: (com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType) -> Unit,
    onTypeClick: (com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType) -> Unit,
    onReset: () -> Unit,
    onConfirm: () -> Unit,
    onStateFilter: (SearchFilterItem) -> Unit,
    onWordCountFilter: (SearchFilterItem) -> Unit,
    onSortFilter: (SearchFilterItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(16.dp)
    ) {
        // Weight 1f lets the filter fill the column's remaining height, which keeps the divider
        // and the button row below it.
        BooksFilter(
            searchFilterState = state,
            channelClick = onChannelClick,
            typeClick = onTypeClick,
            stateFilterClick = onStateFilter,
            wordCountFilterClick = onWordCountFilter,
            sortFilterClick = onSortFilter,
            modifier = Modifier.weight(1f)
        )

        Spacer(modifier = Modifier.height(16.dp))
        LineDivider()
        Spacer(modifier = Modifier.height(12.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The reset text and the confirm button each take weight 1f, so they split the row's
            // width equally.
            BodyText(
                text = "重置",
                modifier = Modifier
                    .weight(1f)
                    .debouncedClickable { onReset() },
                align = TextAlign.Center
            )
            ActionButton(
                text = "确定",
                onClick = onConfirm,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
