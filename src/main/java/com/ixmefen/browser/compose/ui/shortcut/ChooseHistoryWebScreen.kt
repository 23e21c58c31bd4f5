/*
 * Shows the browsing history as a paged list grouped by day inside a full-screen dialog, and hands
 * the URL of the tapped entry back to the previous screen. ChooseHistoryWebScreen collects the
 * view model's paged history into items that a sticky-header lazy column can read. That column
 * draws each entry with the private HistoryItem row. The title bar's back button pops the stack
 * with no result, while a tap on a row navigates back carrying that row's url.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.composepaging.PageLazyWithStickyHeaderColumn
import com.ixmefen.browser.compose.composepaging.collectAsPagingSnapshotStateItems
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.FullDialogContainer
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.LabelLightSmallText
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.compose.ui.custom.WebIcon
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 *
 * @Describe  从历史记录中选择网页，选中的网址通过 resultNavigator 返回
 *
 */
@Destination<RootGraph>
@Composable
fun ChooseHistoryWebScreen(
    model: ChooseHistoryWebViewModel = hiltViewModel(),
    resultNavigator: ResultBackNavigator<String>,
    navigator: DestinationsNavigator
) {
    FullDialogContainer {
        // Turns the view model's paged history into items the list below reads; this is the only
        // data source the screen uses.
        val lazyPagingHistory = model.webHistoryList.collectAsPagingSnapshotStateItems()
        Column(Modifier.fillMaxSize()) {
            // Leaving through the title bar only pops the back stack, so on this path the caller
            // gets no URL result.
            CommonTitleBar("历史记录", onBackClick = {
                navigator.popBackStack()
            })

            // Rows are keyed by url, so each loaded entry is expected to carry a URL that no other
            // loaded entry shares.
            PageLazyWithStickyHeaderColumn(
                pagingData = lazyPagingHistory,
                key = { it.url },
                modifier = Modifier.padding(horizontal = 16.dp),
                emptyListContent = { },
                // Each section is one day of history, headed by its date.
                stickyHeaderContent = { day -> LabelLightSmallText(day, Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).padding(vertical = 6.dp)) }
            ) {
                HistoryItem(
                    rootUrl = it.rootUrl, formatTime = it.formatTime, title = it.title, url = it.url,
                    modifier = Modifier.clickable {
                        // Sends the entry's full url, not its rootUrl, back as the String result
                        // and closes this screen in the same step.
                        resultNavigator.navigateBack(it.url)
                    }
                )
            }
        }
    }
}


/**
 * Draws one history row with the title and URL stacked on the left and the visit time and an arrow
 * on the right. The row has 10dp of space above and below it and a divider underneath.
 */
@Composable
private fun HistoryItem(
    rootUrl: String, formatTime: String, title: String, url: String, modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives this text column all the width left over after the time and arrow
            // are measured. Long titles and URLs are cut short instead of pushing those two items
            // off the row.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The title is held to a single line and ends with an ellipsis when it is too
                // long.
                BodyText(title, modifier = Modifier.fillMaxWidth(), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 16dp site icon is looked up from rootUrl, and the title is also passed
                    // to WebIcon.
                    WebIcon(rootUrl = rootUrl, title = title, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    // The URL is limited to one line so every row keeps the same two-line text
                    // height.
                    LabelLightSmallText(url, maxLines = 1)
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            // The time is centred vertically in the row, while the text column stays aligned to
            // the top.
            LabelLightSmallText(formatTime, modifier = Modifier.align(Alignment.CenterVertically))
            Spacer(modifier = Modifier.width(10.dp))
            ImmutableImage(
                id = R.mipmap.ic_right_arrow,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        // A divider closes every row, including the last row of each day's section.
        LineDivider()
    }
}

@Preview(showBackground = true)
@Composable
private fun HistoryItemPreview() {
    BrowserTheme {
    }
}
