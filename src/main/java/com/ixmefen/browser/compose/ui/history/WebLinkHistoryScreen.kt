/*
 * Shows the history detail for one group of visited web links. It has a title bar whose clear-all
 * action asks for confirmation, a header card for the group, a date label and a lazy list of
 * single entries. WebLinkHistoryScreen keeps the dialog flag and a local mutable copy of the
 * group's links. A deletion removes the entry from that copy before calling the caller's callback,
 * so the row vanishes without new input. Tapping a row or the header passes a URL string to
 * linkClick, and each row's dropdown offers only a delete item.
 */
package com.ixmefen.browser.compose.ui.history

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
import androidx.compose.runtime.toMutableStateList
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
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.request.ImageRequest
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.HomeHistoryWebs
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.ComposeDialog
import com.ixmefen.browser.compose.ui.common.LineDivider
import com.ixmefen.browser.utils.TimeUtils

@Composable
fun WebLinkHistoryScreen(
    homeHistoryWebs: HomeHistoryWebs,
    deleteClick: (WebHistory) -> Unit,
    linkClick: (String) -> Unit,
    deleteAll: () -> Unit
) {
    // The flag is remembered across recompositions. The title bar's right action sets it, and the
    // dialog's dismiss request clears it. Confirming only calls deleteAll and does not reset it
    // here.
    var showDialog by remember { mutableStateOf(false) }
    if (showDialog) {
        ComposeDialog(
            content = "确认清除全部吗？",
            onConfirmClick = { deleteAll() },
            onDismissRequest = { showDialog = false }
        )
    }
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        CommonTitleBar(
            title = "历史记录",
            showRight = true,
            rightText = "清除全部",
            rightTextColor = colorResource(id = com.melmezo.core.R.color.red),
            onRightClick = { showDialog = true }
        )
        // The header card for the whole group. Tapping it sends the group's url to linkClick, or
        // an empty string when that url is null.
        InfoTop(homeHistoryWebs, linkClick)
        // The group's time goes through TimeUtils.formatDateTime as a date label, while each row
        // formats its own time with formatHm.
        Text(
            text = TimeUtils.formatDateTime(homeHistoryWebs.time),
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp)
                .background(color = colorResource(id = com.melmezo.core.R.color.light_bg_color), shape = RoundedCornerShape(4.dp))
                .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp),
            color = colorResource(id = com.melmezo.core.R.color.second_text_color),
            fontSize = 11.sp
        )
        LineDivider(modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp))
        // remember has no keys, so links are copied only on first composition. A later
        // homeHistoryWebs with different links is not reflected while this screen stays in
        // composition.
        val stateList = remember { homeHistoryWebs.links.toMutableStateList() }
        // Calling toList reads the state list, so removing an element recomposes this function and
        // hands BookPageList a fresh snapshot.
        val dataList = stateList.toList()
        // The delete callback removes the entry from the local list first, so the row disappears
        // at once, and then forwards the same WebHistory to the caller.
        BookPageList(
            dataList,
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp),
            deleteClick = {
                stateList.remove(it)
                deleteClick(it)
            },
            linkClick = linkClick
        )
    }
}

@Composable
private fun BookPageList(
    list: List<WebHistory>,
    modifier: Modifier,
    deleteClick: (WebHistory) -> Unit,
    linkClick: (String) -> Unit
) {
    // The list fills the height left below the divider, so only this part scrolls, not the header.
    LazyColumn(modifier = modifier) {
        // Items are keyed by url, so urls must be unique within the list, because LazyColumn
        // rejects duplicate keys. Per-row state such as the menu flag also follows the url rather
        // than the position.
        items(list, key = { it.url }) {
            BookPageItem(it, deleteClick, linkClick)
        }
    }
}

@Composable
internal fun BookPageItem(
    history: WebHistory,
    deleteClick: (WebHistory) -> Unit,
    linkClick: (String) -> Unit
) {
    // The whole entry, divider included, is one click target that opens history.url. Only the
    // three-dot icon has its own click handler.
    Column(
        modifier = Modifier
            .clickable { linkClick(history.url) }
    ) {
        Row(modifier = Modifier.padding(top = 12.dp)) {
            // weight(1F) gives the title and url the width the time and icon leave free. Both
            // lines are cut to one line with an ellipsis instead of pushing those items off the
            // row.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1F)
            ) {
                Text(
                    text = history.title,
                    color = colorResource(id = com.android.read.R.color.main_text_color),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = history.url,
                    color = colorResource(id = com.android.read.R.color.second_text_color),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Only the hour and minute are shown per row, since the date appears once above the
            // list.
            Text(
                text = TimeUtils.formatHm(history.time),
                modifier = Modifier.padding(start = 8.dp),
                color = colorResource(id = com.melmezo.core.R.color.second_text_color),
                fontSize = 12.sp
            )
            Column() {
                // Each row remembers its own expanded flag, so opening one row's menu leaves the
                // others closed.
                var expanded by remember { mutableStateOf(false) }
                Image(
                    painter = painterResource(id = R.mipmap.ic_three_dot_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp)
                        .clickable { expanded = true }
                )
                // The dismiss lambda closes the menu. The third lambda binds this row's history,
                // so the menu item deletes exactly this entry.
                DropDownMenu(expanded, { expanded = false }, { deleteClick(history) })
            }
        }
        LineDivider(modifier = Modifier.padding(top = 12.dp))
    }
}

@Composable
private fun DropDownMenu(expanded: Boolean, onDismissRequest: () -> Unit, deleteClick: () -> Unit) {
    // The menu anchors to the enclosing Column around the icon, and DpOffset(20.dp, 10.dp) shifts
    // it right and down from that anchor.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.background(colorResource(id = com.melmezo.core.R.color.windowBackgroundColor)),
        offset = DpOffset(20.dp, 10.dp)
    ) {
        // A click first runs the delete and then closes the menu. When the delete removes the row,
        // its remembered flag leaves composition with it.
        DropdownMenuItem(
            text = {
                Text(
                    text = "删除",
                    color = colorResource(id = com.melmezo.core.R.color.main_text_color),
                    fontSize = 12.sp
                )
            },
            onClick = {
                deleteClick()
                onDismissRequest()
            }, contentPadding = PaddingValues(0.dp, 10.dp)
        )
    }
}

@Composable
private fun InfoTop(homeHistoryWebs: HomeHistoryWebs, linkClick: (String) -> Unit) {
    // The outer 16.dp padding comes before the background, so the rounded card sits inset from the
    // screen edges.
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = com.android.read.R.color.light_bg_color),
                shape = RoundedCornerShape(6.dp)
            )
            .clickable { linkClick(homeHistoryWebs.url ?: "") }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .size(36.dp)
            ) {
                // The size resolver measures the composable it is attached to through
                // then(sizeResolver), and the image request takes its size from that. It is
                // attached in both branches, so the size can resolve while only the letter is
                // shown.
                val sizeResolver = rememberConstraintsSizeResolver()
                val context = LocalContext.current
                val logoPainter = rememberAsyncImagePainter(
                    ImageRequest.Builder(context)
                        .data(
                            homeHistoryWebs.run { links.first().rootUrl + "/favicon.ico" })
                        .size(sizeResolver)
                        .build()
                )
                // The painter's state flow is collected with lifecycle awareness. Only a Success
                // state shows the image, and loading, error or empty states fall through to the
                // letter.
                if (logoPainter.state.collectAsStateWithLifecycle().value is AsyncImagePainter.State.Success) {
                    Image(
                        painter = logoPainter,
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .then(sizeResolver)
                    )
                } else {
                    // Fall back to the first letter of the title when no favicon is available
                    val textImage = homeHistoryWebs.title?.firstOrNull()?.toString() ?: ""
                    // When the title is null or empty the box shows empty text, so the 36.dp slot
                    // stays blank but keeps its size.
                    Text(
                        text = textImage,
                        modifier = Modifier.align(Alignment.Center).then(sizeResolver),
                        color = colorResource(id = com.melmezo.core.R.color.second_text_color),
                        fontSize = 12.sp
                    )
                }
            }
            // weight(1F) lets the title and url take the width between the icon box and the
            // trailing image. SpaceEvenly spreads the two lines vertically.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .weight(1F)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly
            ) {
                Text(
                    text = homeHistoryWebs.title ?: "",
                    color = colorResource(id = com.android.read.R.color.main_text_color),
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = homeHistoryWebs.url ?: "",
                    color = colorResource(id = com.android.read.R.color.second_text_color),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // A decorative trailing icon with no click handler of its own. Taps on it reach the
            // card's clickable.
            Image(
                painter = painterResource(id = R.mipmap.ic_web_loading_link),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(22.dp)
            )
        }
    }
}
