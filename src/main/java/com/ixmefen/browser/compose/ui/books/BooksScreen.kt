/*
 * Shows the book-store screen: a title bar with action buttons, a row of three tabs and a
 * horizontal pager whose pages are chosen by index in BooksScreenPage. The tab row and the pager
 * share one PagerState, so tapping a tab scrolls the pager and swiping the pager moves the
 * selected tab. A single remembered showFilter flag links the title bar to the category page. The
 * filter button sets it to true, and the category page clears it through its dismiss callback. The
 * category view model is created here so the filter icon and the category page read the same
 * instance.
 */
package com.ixmefen.browser.compose.ui.books

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryListScreen
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryListViewModel
import com.ixmefen.browser.compose.ui.books.rank.BooksRankScreen
import com.ixmefen.browser.compose.ui.books.recommend.BooksRecommendScreen
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.MyTabRow
import com.ixmefen.browser.compose.ui.common.TabScaffold
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.view.activity.SearchBooksActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BooksScreen(navigator: DestinationsNavigator) {

    val viewModel: BooksViewModel = hiltViewModel()
    val context = LocalContext.current
    // Remembered once. List order fixes the page indices that BooksScreenPage maps (0, 1, 2). The
    // titles also serve as pager keys, so they must stay distinct.
    val tabData = remember {
        listOf("推荐", "分类", "排行")
    }
    // The page count follows the tab list, which gives three pages here.
    val pagerState = rememberPagerState { tabData.size }
    // Hoisted to this level because the flag is written from the title bar and read and reset
    // inside the pager's page 1.
    val showFilter = remember {
        mutableStateOf(false)
    }

    // Resolved at screen scope and passed down, so the hasFilter value that colours the icon comes
    // from the same view model that the category page filters with.
    val filterVM: BooksCategoryListViewModel = hiltViewModel()
    val hastFilter by filterVM.hasFilter.collectAsStateWithLifecycle()

    TabScaffold(isBack = false, title = "书城", modifier = Modifier.fillMaxSize(), actions = {

        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // Shown only on page 1, the index that BooksScreenPage maps to the category list.
            if (pagerState.currentPage == 1) {
                IconButton(onClick = {
                    showFilter.value = true
                }) {
                    ImmutableImage(id = if (hastFilter) R.mipmap.ic_blue_filter else R.mipmap.ic_filter)
                }
            }
            // Search opens a separate activity through an explicit intent built from the
            // composable's context.
            IconButton(onClick = {
                context.startActivity(Intent(context, SearchBooksActivity::class.java))
            }) {
                ImmutableImage(id = R.mipmap.ic_search)
            }
        }

    }, content = {
        val coroutineScope = rememberCoroutineScope()
        MyTabRow(selectTabIndex = pagerState.currentPage, modifier = Modifier.fillMaxWidth()) {
            BooksScreenTabs(
                tabData = tabData, pagerState = pagerState, coroutineScope = coroutineScope
            )
        }
        LineDivider()


        val holder = rememberSaveableStateHolder()
        HorizontalPager(
            state = pagerState, modifier = Modifier.fillMaxSize(), key = { tabData[it] }) { page ->
            BooksScreenPage(page, holder, navigator, filterVM, showFilter)
        }

    })
}

@Composable
private fun BooksScreenTabs(tabData: List<String>, pagerState: PagerState, coroutineScope: CoroutineScope) {
    // Each tab is selected when its index equals the pager's current page. animateScrollToPage
    // suspends, so the click launches it in the scope passed in from the caller.
    tabData.forEachIndexed { index, title ->
        Tab(
            selected = pagerState.currentPage == index,
            onClick = { coroutineScope.launch { pagerState.animateScrollToPage(index) } },
            selectedContentColor = MaterialTheme.colorScheme.primary,
            unselectedContentColor = BrowserTheme.colors.secondaryText,
            text = { Text(text = title) }
        )
    }
}

@Composable
private fun BooksScreenPage(
    page: Int,
    holder: SaveableStateHolder,
    navigator: DestinationsNavigator,
    filterVM: BooksCategoryListViewModel,
    showFilter: MutableState<Boolean>,
) {
    // Each page keeps its saved state (scroll positions) while the pager disposes it off screen.
    holder.SaveableStateProvider(page) {
        // Indices other than 0 and 1 fall through to the rank screen. With three tabs, that is
        // only index 2.
        when (page) {
            0 -> BooksRecommendScreen(navigator)
            // Receives the flag's current value and a callback that sets it back to false.
            1 -> BooksCategoryListScreen(showFilter.value, { showFilter.value = false }, filterVM)
            else -> BooksRankScreen()
        }
    }
}
