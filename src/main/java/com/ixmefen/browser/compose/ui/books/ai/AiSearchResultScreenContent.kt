/*
 * Draws the AI search result screen as a full-size column: a title bar whose back action runs
 * backClick, then a lazy list with one row per entry in listState and a single footer at the end.
 * shelfBook, context and viewModel are handed as they are to every row, and shelfBook also goes to
 * the footer.
 */
package com.ixmefen.browser.compose.ui.books.ai

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.common.CommonTitleBar

/**
 * Keeps its inputs as constructor fields so Content takes no arguments and reads them at each
 * composition.
 */
class AiSearchResultScreenContent(
    private val backClick: () -> Unit,
    private val listState: State<List<AiSearchResultItem>>,
    private val shelfBook: ShelfBook,
    private val context: Context,
    private val viewModel: AiSearchResultViewModel
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            Arrangement.Top,
            Alignment.Start,
        ) {
            CommonTitleBar(
                title = "AI搜索结果",
                onBackClick = backClick,
            )
            // Takes the height left under the title bar; 16dp of padding surrounds the content and
            // 10dp separates neighbouring items, including the last row and the footer.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Reading listState.value here ties recomposition to that state, so a new list
                // redraws the rows; an empty list shows only the footer.
                items(listState.value) { item ->
                    AiSearchResultItemContent(item, shelfBook, context, viewModel)
                }
                // The footer is one extra item after the rows, so it scrolls with them and is
                // always last.
                item { AiSearchResultFooter(context, shelfBook) }
            }
        }
    }
}
