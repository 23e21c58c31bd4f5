/*
 * Shows the book search screen: a keyword field with a cancel text, and below it one of three
 * bodies chosen by the view model's state (history and hot list, keyword suggestions, or paged
 * results with a filter entry). Every user gesture becomes a SearchBooksAction. SearchBooksScreen
 * first runs the side effects that need a Context (finishing the activity, the login check,
 * opening the filter sheet) and then forwards every action to the view model. The filter sheet is
 * driven by a local flag, while its contents come from the view model's separate filter state
 * flow.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixmefen.browser.compose.ui.books.search

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.compose.paging.PagingLazyColumn
import com.ixmefen.browser.compose.ui.books.category.models.BooksCategoryType
import com.ixmefen.browser.compose.ui.books.component.BookWithInfo
import com.ixmefen.browser.compose.ui.books.component.BooksFilter
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.BottomSheet2
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.custom.SearchTextField
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.getActivity
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity

/**
 * 搜索Screen
 */
@Composable
fun SearchBooksScreen(model: SearchBooksViewModel = hiltViewModel()) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state, and each new emission recomposes the screen.
    val state by model.uiState.collectAsStateWithLifecycle()
    val searchFilterState by model.searchFilterUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Only this composable holds this flag, not the view model. Because it uses remember rather
    // than rememberSaveable, an open sheet is closed again after a configuration change recreates
    // the composition.
    var showFilter by remember { mutableStateOf(false) }

    // Every action reaches model.onAction after the when block, including the ones that also get
    // local handling here, such as BackClick, BookClick and ShowFilter.
    SearchBooksContent(
        state = state,
        searchFilterState = searchFilterState,
        onAction = { action ->
            when(action){
                is SearchBooksAction.BackClick -> {
                    // If the context cannot be resolved to an activity, the back click does
                    // nothing locally and is only forwarded to the model.
                    val activity = context.getActivity()
                    activity?.finish()
                }
                is SearchBooksAction.BookClick -> {
                    // The login state is read at click time. A logged-in user gets the source
                    // chooser for the book converted to a shelf book, and anyone else is sent to
                    // LoginActivity instead.
                    val isLogin = UserDataHelper.getInstance().isLogin
                    if (isLogin) {
                        ChooseSourceUtils.showChooseSource(context, action.bookInfo.toShelfBook())
                    } else {
                        context.startActivity(Intent(context, LoginActivity::class.java))
                    }
                }
                // The model is asked to prepare the filter state before the flag is set, so the
                // sheet opens while reading searchFilterState. The ShowFilter action itself is
                // still forwarded to the model afterwards.
                SearchBooksAction.ShowFilter -> {
                    model.getSearchFilterState()
                    showFilter = true
                }
                else -> {}
            }
            model.onAction(action)
        },
    )

    // The sheet is composed only while the flag is true. Dismissing it only clears the flag and
    // sends neither a reset nor a confirm action to the model.
    if (showFilter) {
        BottomSheet2(
            onDismissRequest = {
                showFilter = false
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Reset and the three item-click callbacks leave the sheet open. Only confirm also
            // clears the flag, so the sheet closes right after ConfirmFilter is sent.
            FilterSheetContent(
                state = searchFilterState,
                resetAction = {
                    model.onAction(SearchBooksAction.ResetFilter)
                },
                confirmAction = {
                    model.onAction(SearchBooksAction.ConfirmFilter)
                    showFilter = false
                },
                stateClickAction = {
                    model.onAction(SearchBooksAction.StateFilterClick(it))
                },
                wordCountClickAction = {
                    model.onAction(SearchBooksAction.WordCountFilterClick(it))
                },
                sortClickAction = {
                    model.onAction(SearchBooksAction.SortFilterClick(it))
                },
            )
        }
    }
}

/**
 * Lays out the filter sheet: the shared BooksFilter section, a divider, and a bottom row where the
 * reset text and the confirm button each take weight 1f, so they split the width evenly.
 */
@Composable
private fun FilterSheetContent(
    state: SearchFilterUiState,
    resetAction: () -> Unit,
    confirmAction: () -> Unit,
    stateClickAction: (SearchFilterItem) -> Unit,
    wordCountClickAction: (SearchFilterItem) -> Unit,
    sortClickAction: (SearchFilterItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
    ) {
        // Category callbacks are not used in the search filter
        BooksFilter(
            state,
            { _: BooksCategoryType -> },
            { _: BooksCategoryType -> },
            stateClickAction,
            wordCountClickAction,
            sortClickAction,
        )
        Spacer(modifier = Modifier.height(16.dp))
        LineDivider()
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Reset is a debounced clickable text rather than a button, so rapid repeated taps
            // within the debounce window send only one ResetFilter.
            BodyText(
                text = "重置",
                modifier = Modifier
                    .weight(1f)
                    .debouncedClickable { resetAction.invoke() },
                align = TextAlign.Center,
            )
            ActionButton(
                text = "确定",
                modifier = Modifier.weight(1f),
                onClick = {
                    confirmAction.invoke()
                },
            )
        }
    }
}

/**
 * Draws the whole screen from state and reports every interaction only through onAction, so it
 * holds no search logic of its own.
 */
@Composable
private fun SearchBooksContent(
    state: SearchBooksUiState,
    searchFilterState: SearchFilterUiState,
    onAction: (SearchBooksAction) -> Unit,
) {
    // The controller may be null, in which case hiding the keyboard is skipped. Only picks from
    // history or from the suggestion list hide it here.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp, 8.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each edit sends SearchKeywordChanged and a submit sends SearchTriggered. The field
            // focuses itself on entry only when state.showKeyboardDefault is true.
            SearchTextField(
                keyword = state.keyword,
                onSearchQueryChanged = {
                    onAction(SearchBooksAction.SearchKeywordChanged(it))
                },
                onSearchTriggered = {
                    onAction(SearchBooksAction.SearchTriggered(it))
                },
                modifier = Modifier.weight(1f),
                autoFocus = state.showKeyboardDefault,
                hint = "搜索作者或者书名",
            )
            // Cancel sends BackClick, which SearchBooksScreen turns into finishing the hosting
            // activity.
            BodyText(
                text = "取消",
                modifier = Modifier
                    .debouncedClickable { onAction(SearchBooksAction.BackClick) }
                    .padding(16.dp, 0.dp),
            )
        }

        // The nested state.state decides which body is shown, so the model switches views by
        // replacing that value.
        when (state.state) {
            is SearchBooksState.Default -> {
                // A history tap searches that entry's keyword, a delete targets that entry's id,
                // and function2 clears all history.
                SearchDefault(
                    searchHistory = state.searchHistory,
                    list1 = state.hotSearch,
                    historyClick = {
                        onAction(SearchBooksAction.SearchBook(it.keyword))
                        keyboardController?.hide()
                    },
                    deleteHistoryClick = {
                        onAction(SearchBooksAction.DeleteHistory(it.id))
                    },
                    function2 = {
                        onAction(SearchBooksAction.ClearHistory)
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }

            is SearchBooksState.ShowSearchKeywordComplete -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The cast repeats the type already matched by this branch, so it cannot
                        // fail here.
                        val keywordList = (state.state as SearchBooksState.ShowSearchKeywordComplete).keywords
                        // Each suggestion row starts a SearchBook for its keyword and hides the
                        // keyboard, and a divider follows every row.
                        items(
                            count = keywordList.size,
                        ) { position ->
                            val history = keywordList[position]
                            val keyword = history
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(MaterialTheme.colorScheme.background)
                                    .debouncedClickable {
                                        onAction(SearchBooksAction.SearchBook(keyword))
                                        keyboardController?.hide()
                                    },
                            ) {
                                LabelSecondText(text = "$keyword", modifier = Modifier.padding(12.dp, 12.dp))
                            }
                            LineDivider()
                        }
                    }
                }
            }

            is SearchBooksState.ShowSearchResult -> {
                // The result flow is collected into LazyPagingItems only inside this branch, so
                // collection starts when the result view appears and stops when the state changes
                // away.
                val pageData = (state.state as SearchBooksState.ShowSearchResult)
                    .pageData
                    .collectAsLazyPagingItems()
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(0.dp, 16.dp),
                ) {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.align(Alignment.CenterStart),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BodyText(text = "搜索结果")
                            // itemCount counts the items loaded so far, not a server total, so the
                            // number grows as further pages load.
                            LabelSecondText(text = "（${pageData.itemCount}）")
                        }
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .debouncedClickable { onAction(SearchBooksAction.ShowFilter) },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // When state.hasFilter is true, the icon switches to the blue variant
                            // and the label to the primary color, showing that a filter is
                            // applied.
                            ImmutableImage(
                                modifier = Modifier.size(16.dp),
                                id = if (state.hasFilter) {
                                    R.mipmap.ic_blue_filter
                                } else {
                                    R.mipmap.ic_filter
                                },
                            )
                            Spacer(modifier = Modifier.width(5.dp))
                            Text(
                                text = "筛选",
                                fontSize = 14.sp,
                                color = if (state.hasFilter) {
                                    MaterialTheme.colorScheme.primary
                                } else {
                                    BrowserTheme.colors.primaryText
                                },
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // Each loaded BookInfo is drawn as one card, with 12dp between cards.
                    PagingLazyColumn(
                        pagingData = pageData,
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Missing text fields fall back to empty strings, so a book without a
                        // cover or description still renders with blanks.
                        val name = it.name ?: ""
                        val author = it.author ?: ""
                        val cover = it.cover ?: ""
                        val desc = it.desc ?: ""
                        // Only state value 2 counts as complete, so 0, 1, null or any other value
                        // shows the book as not complete.
                        val complete = it.state == 2
                        BookWithInfo(
                            cover = cover,
                            name = name,
                            author = author,
                            isComplete = complete,
                            desc = desc,
                            modifier = Modifier
                                .fillMaxWidth().debouncedClickable {
                                    // One tap sends two actions, in the order described at
                                    // bookItemClick.
                                    bookItemClick(onAction, it)
                                },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the default view: a history section only when searchHistory is non-empty, and a hot list
 * only when list1 is non-empty. With both lists empty, only an empty column remains.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SearchDefault(
    searchHistory: List<SearchHistory>,
    list1: List<BookInfo>,
    historyClick: (SearchHistory) -> Unit,
    deleteHistoryClick: (SearchHistory) -> Unit,
    function2: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        if (searchHistory.isNotEmpty()) {
            Box(modifier = Modifier.fillMaxWidth()) {
                BodyText(
                    text = "搜索历史",
                    modifier = Modifier.align(Alignment.CenterStart),
                )
                // This icon is the only trigger for function2, and the caller maps it to
                // ClearHistory.
                IconButton(
                    onClick = { function2.invoke() },
                    modifier = Modifier.align(Alignment.CenterEnd),
                ) {
                    ImmutableImage(
                        id = R.mipmap.ic_delete_history,
                        modifier = Modifier.size(16.dp),
                    )
                }
            }
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each entry is a rounded chip. Tapping the chip searches its keyword, while the
                // small close icon has its own clickable and deletes just that entry. Because the
                // inner clickable handles the tap, an icon tap does not also start a search.
                searchHistory.forEach {
                    Row(
                        modifier = Modifier
                            .background(BrowserTheme.colors.container, RoundedCornerShape(16.dp))
                            .debouncedClickable {
                                historyClick.invoke(it)
                            }
                            .padding(12.dp, 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = it.keyword,
                            fontSize = 14.sp,
                            color = BrowserTheme.colors.onContainer,
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        ImmutableImage(
                            id = com.android.read.R.mipmap.ic_close_web,
                            modifier = Modifier
                                .size(12.dp)
                                .clickable { deleteHistoryClick.invoke(it) },
                            colorFilter = ColorFilter.tint(color = BrowserTheme.colors.onContainer),
                        )
                    }
                }
            }
        }

        if (list1.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            BodyText(
                text = "热搜",
            )
            Spacer(modifier = Modifier.height(16.dp))
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Hot items show only the book name, with a null name shown as empty text. The
                // rows get no click handler here.
                items(
                    count = list1.size,
                ) { index ->
                    SearchHotItem(
                        index = index,
                        s = list1[index].name.orEmpty(),
                    )
                }
            }
        }
    }
}

/**
 * Draws one hot-list row: the 1-based rank followed by the title. Indexes 0 to 2, the top three,
 * get the error color and bold text. For example, index 2 shows "3" highlighted and bold, while
 * index 3 shows "4" in the secondary color with normal weight.
 */
@Composable
internal fun SearchHotItem(
    index: Int,
    s: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = (index + 1).toString(),
            fontSize = 14.sp,
            color = if (index > 2) {
                BrowserTheme.colors.secondaryText
            } else {
                MaterialTheme.colorScheme.error
            },
        )
        Spacer(modifier = Modifier.width(12.dp))
        BodyText(
            text = s,
            weight = if (index <= 2) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * BookClick is sent first, so the screen's login check or source chooser runs, and then
 * EventBookClick carries the book id as a string. Both actions also go to the model through
 * onAction.
 */
private fun bookItemClick(function: (SearchBooksAction) -> Unit, it: BookInfo) {
    function(SearchBooksAction.BookClick(it))
    function(SearchBooksAction.EventBookClick(it.id.toString()))
}
