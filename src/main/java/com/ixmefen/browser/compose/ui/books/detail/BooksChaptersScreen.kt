/*
 * Shows a book's chapters as a scrollable list under a scaffold with a back arrow, titled with the
 * book name. The view model's uiState is collected and handed to LoadingContainer with refresh as
 * the retry action, and the content lambda renders the data list it receives. Tapping a row opens
 * the reader at that chapter, then calls backClick.
 */
package com.ixmefen.browser.compose.ui.books.detail

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.common.LoadingContainer
import com.ixmefen.browser.compose.ui.common.TabScaffold
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.view.activity.ReadActivity

/**
 * 书籍详情页目录界面
 */
@Composable
fun BooksChaptersScreen(
    bookInfo: BookInfo,
    backClick: () -> Unit,
    viewModel: BooksChaptersViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below started, so no updates arrive while the
    // screen is stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Read here because the click lambda below is not composable and cannot read LocalContext.
    val context = LocalContext.current
    // A null book name gives an empty title.
    TabScaffold(isBack = true, title = bookInfo.name ?: "", backClick = backClick) {
        LoadingContainer(
            result = uiState,
            onRetry = { viewModel.refresh() },
            content = {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The index is zero-based, so the third row, index 2, opens chapter 3.
                    itemsIndexed(it.data) { index, item ->
                        Text(
                            text = item.name ?: "",
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(vertical = 8.dp)
                                .debouncedClickable {
                                    // Reader chapters are numbered from 1
                                    ReadActivity.start(context, bookInfo, index + 1)
                                   // The same callback as the back arrow, so this list closes once
                                   // the reader is launched.
                                   backClick()
                                }
                        )

                    }
                }
            }
        )
    }

}
