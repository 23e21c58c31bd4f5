/*
 * Renders the reading history for one book: a summary card for the `webHistory` entry, its date,
 * and a scrolling list of visited page entries, each with its own delete menu. BookHistoryScreen
 * reads `webHistory` and `list` from the current value of a lifecycle-aware collected StateFlow on
 * every recomposition. BookPageList passes each WebHistory to BookPageItem, which hosts
 * DropDownMenu. User actions leave the screen only through the three callbacks and
 * ChooseSourceUtils. The only local UI state is the clear-all dialog flag and one menu flag per
 * row.
 */
package com.ixmefen.browser.compose.ui.history.book

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.melmezo.core.R
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.bean.db.entity.toShelfBook
import com.ixmefen.browser.compose.ui.common.BookCover
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.ComposeDialog
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.TimeUtils
import kotlinx.coroutines.flow.StateFlow

/**
 * `linkClick` gets a row's url and `deleteClick` gets that row's WebHistory. `deleteAll` runs only
 * from the confirm dialog, never straight from the title bar.
 */
@Composable
fun BookHistoryScreen(
    state: StateFlow<BookHistoryDataUiState>,
    linkClick: (String) -> Unit,
    deleteClick: (WebHistory) -> Unit,
    deleteAll: () -> Unit
) {
    // With its default setting, collectAsStateWithLifecycle collects only while the lifecycle is
    // at least STARTED, so updates that arrive in the background appear when the screen comes
    // back.
    val uiState = state.collectAsStateWithLifecycle()
    // `remember` keeps the dialog flag across recompositions. The title bar's right action sets
    // it, and the dialog's dismiss request clears it.
    var showDialog by remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    if (showDialog) {
        // Confirming calls `deleteAll`. In this code, the flag is reset only through
        // `onDismissRequest`.
        ComposeDialog(
            content = "确认清除全部吗？",
            onConfirmClick = {
                deleteAll()
            },
            onDismissRequest = { showDialog = false }
        )
    }
    Column(modifier = Modifier.fillMaxSize()) {
        CommonTitleBar(
            title = "历史记录",
            showRight = true,
            rightText = "清除全部",
            rightTextColor = colorResource(id = R.color.red),
            onRightClick = {
                showDialog = true
            })
        // The list size is passed as the count shown on the card, so 5 entries show 5. The
        // clickable is applied before BookInfoTop's own 16dp padding, so that margin also reacts
        // to taps.
        BookInfoTop(
            uiState.value.webHistory, uiState.value.list.size,
            modifier = Modifier.clickable {
                // Converts the header entry into a shelf book and opens source selection with the
                // composition's context.
                ChooseSourceUtils.showChooseSource(
                    context,
                    uiState.value.webHistory.toShelfBook()
                )
            }
        )
        // The first padding sits outside the background, which gives a 24dp top margin. The second
        // padding insets the text inside the rounded chip.
        Text(
            text = TimeUtils.formatDateTime(uiState.value.webHistory.time),
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp)
                .background(
                    color = colorResource(R.color.light_bg_color),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = colorResource(R.color.second_text_color),
            fontSize = 11.sp
        )
        LineDivider(modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp))
        // `toList` hands the list a read-only List built from the state's `list` on each
        // recomposition.
        val list = uiState.value.list
        BookPageList(
            list.toList(),
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp),
            linkClick,
            deleteClick
        )
    }
}

@Composable
private fun BookPageList(
    list: List<WebHistory>,
    modifier: Modifier,
    linkClick: (String) -> Unit,
    deleteClick: (WebHistory) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // Rows are keyed by url, so every entry needs a distinct url, because LazyColumn rejects
        // duplicate keys. The key also keeps each row's remembered menu flag tied to its url when
        // rows are removed or shift.
        items(list, key = { it.url }) {
            BookPageItem(it, linkClick, deleteClick)
        }
    }
}

@Composable
private fun BookPageItem(
    history: WebHistory,
    linkClick: (String) -> Unit,
    deleteClick: (WebHistory) -> Unit
) {
    // Tapping the whole row opens its url. The three-dot image has its own clickable, so taps on
    // it open the menu instead.
    Column(modifier = Modifier.clickable {
        linkClick.invoke(history.url)
    }) {
        Row(modifier = Modifier.padding(top = 12.dp)) {
            // `weight(1f)` gives this column only the width left after the time and the icon. Long
            // titles and urls are cut to one ellipsized line instead of pushing those out.
            Column(modifier = Modifier
                .fillMaxHeight()
                .weight(1f)) {
                Text(
                    history.title,
                    color = colorResource(com.android.read.R.color.main_text_color),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    history.url,
                    color = colorResource(com.android.read.R.color.second_text_color),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Shows only the hour and minute; the full date appears once, above the list.
            Text(
                TimeUtils.formatHm(history.time),
                color = colorResource(R.color.second_text_color),
                modifier = Modifier.padding(start = 8.dp),
                fontSize = 12.sp
            )
            Column {//展示更多弹窗
                // Each row remembers its own flag, so opening one row's menu does not open
                // another's.
                var showMenu by remember { mutableStateOf(false) }
                Image(painter = painterResource(id = com.ixmefen.browser.R.mipmap.ic_three_dot_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp)
                        .clickable { showMenu = true }
                )

                // The trailing lambda becomes DropDownMenu's `deleteClick`, bound to this row's
                // `history`.
                DropDownMenu(showMenu = showMenu, onDismissRequest = {
                    showMenu = false
                }) {
                    deleteClick(history)
                }
            }
        }
        LineDivider(modifier = Modifier.padding(top = 12.dp))
    }
}

@Composable
private fun DropDownMenu(
    showMenu: Boolean,
    onDismissRequest: () -> Unit,
    deleteClick: () -> Unit
) {
    // The offset moves the menu 20dp right and 10dp down from where it would otherwise appear.
    DropdownMenu(
        showMenu,
        onDismissRequest,
        modifier = Modifier.background(colorResource(id = R.color.windowBackgroundColor)),
        offset = DpOffset(20.dp, 10.dp)
    ) {
        DropdownMenuItem({
            Text("删除")
        }, {
            // Deletes first, then closes. Closing calls the row's dismiss lambda, which resets its
            // `showMenu`.
            deleteClick.invoke()
            onDismissRequest()
        }, contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp))
    }
}

@Composable
private fun BookInfoTop(history: WebHistory, todayCount: Int, modifier: Modifier) {
    // The caller's modifier comes first, so the clickable area includes the 16dp padding that is
    // applied before the rounded background.
    Box(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = com.android.read.R.color.light_bg_color),
                shape = RoundedCornerShape(6.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A blank `bookName` (empty or whitespace) falls back to `title`. For example,
            // bookName "" with title "Chapter 3" gives "Chapter 3". The name text below uses the
            // same fallback.
            BookCover(
                history.cover,
                history.bookName.ifBlank { history.title },
                modifier = Modifier.size(66.dp, 90.dp)
            )
            // `weight(1f)` leaves room for the arrow icon. SpaceEvenly spreads the text lines
            // across the height set by the 90dp cover.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = history.bookName.ifBlank { history.title },
                    color = colorResource(id = com.android.read.R.color.main_text_color),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // A blank author is skipped, so the column then holds only the name and count
                // lines.
                if (history.author.isNotBlank()) {
                    Text(
                        text = history.author,
                        color = colorResource(id = com.android.read.R.color.second_text_color),
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Text(
                    text = "今日已看${todayCount}章",
                    modifier = Modifier.padding(top = 10.dp),
                    color = colorResource(id = com.android.read.R.color.second_text_color),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The arrow has no content description, so accessibility services treat it as
            // decoration.
            Image(painter = painterResource(id = com.ixmefen.browser.R.mipmap.ic_right_arrow),
                contentDescription = null,
                Modifier
                    .padding(start = 10.dp)
                    .size(16.dp))
        }
    }
}
