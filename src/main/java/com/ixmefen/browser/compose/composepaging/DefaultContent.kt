/*
 * Composables a paging list shows for its states: footers while more loads, when a page failed and
 * at the end of the list, full-screen contents for an empty or failed first load, and a section
 * header. The footers share full width, 12 dp vertical padding and centred 14 sp text. Colours
 * come from BrowserTheme and MaterialTheme.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.common.ActionButton
import com.ixmefen.browser.compose.ui.common.EmptyContent
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * 通用页面状态内容: footer while the next page loads.
 */
@Composable
fun DefaultLoadingMoreContent() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // A 24 dp spinner plus 12 dp of padding above and below gives a 48 dp footer.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * 通用页面状态内容: footer when loading the next page failed; a tap calls [retry].
 */
@Composable
fun DefaultLoadMoreErrorContent(text: String, retry: () -> Unit) {
    // clickable comes before padding, so the whole padded row takes the tap, not just the text.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = retry)
            .padding(vertical = 12.dp),
        color = BrowserTheme.colors.primaryText,
        fontSize = 14.sp,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * 通用页面状态内容: footer when there are no more pages.
 */
@Composable
fun DefaultNoMoreContent() {
    // Plain text; unlike the error footer, it does not react to taps.
    Text(
        text = "没有更多了",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        color = BrowserTheme.colors.primaryText,
        fontSize = 14.sp,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * 通用页面状态内容: shown when the first load returned nothing.
 */
@Composable
fun DefaultEmptyContent() {
    EmptyContent()
}

/**
 * 通用页面状态内容: shown when the first load failed, with [text] and a retry button.
 */
@Composable
fun DefaultErrorContent(onRetry: () -> Unit, text: String) {
    // Fills the space it is given and centres the message above the retry button.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = text,
                modifier = Modifier.padding(bottom = 12.dp),
                color = BrowserTheme.colors.primaryText,
                fontSize = 14.sp
            )
            ActionButton(text = "重试", onClick = onRetry)
        }
    }
}

/**
 * Header of a section in a sticky-header list.
 */
@Composable
fun StickyHeaderText(headerText: String) {
    // background comes before padding, so the surface colour fills the padding too and covers the
    // rows scrolling under a pinned header.
    Text(
        text = headerText,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = BrowserTheme.colors.primaryText,
        fontSize = 14.sp
    )
}
