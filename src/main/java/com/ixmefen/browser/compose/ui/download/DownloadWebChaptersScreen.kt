/*
 * Renders the download list for one web book: a title bar with an overflow menu, a header showing
 * the book's title and root link, and a scrollable list of chapters. Data flows one way, from the
 * view model's uiState into the composables. Every user action leaves through the three callbacks,
 * so navigation and deletion happen in the caller. The menu's open flag is the only local state:
 * the title bar's right icon sets it, and the dropdown clears it when dismissed or after its
 * single item runs.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.android.read.R as ReadR
import com.melmezo.core.R as CoreR
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.compose.ui.common.CommonTitleBar
import com.ixmefen.browser.compose.ui.common.LineDivider
import my.nanihadesuka.compose.LazyColumnScrollbar

/**
 * Holds no logic of its own: clickLink gets the header's root URL, deleteClick is passed on to the
 * menu item, and itemClick gets a chapter's URL.
 */
@Composable
fun DownloadWebChaptersScreen(
    viewModel: DownloadWebChaptersViewModel,
    clickLink: (url: String) -> Unit,
    deleteClick: () -> Unit,
    itemClick: (url: String) -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen recomposes with the latest title, rootUrl and pages each time the view model emits.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Plain remember rather than rememberSaveable, so the menu starts closed again if the activity
    // is recreated.
    val menuExpanded = remember {
        mutableStateOf<Boolean>(false)
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title bar and the dropdown share this column, so the menu is anchored to it and the
        // offset in MoreActionDropdownMenu is measured from here.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping the right icon only opens the menu; the delete action itself runs from the
            // menu item.
            CommonTitleBar(
                title = "下载列表",
                rightIcon = R.mipmap.ic_three_dot_more,
                showRight = true,
                onRightClick = {
                    menuExpanded.value = true
                }
            )

            MoreActionDropdownMenu(
                expanded = menuExpanded.value,
                onDismissRequest = { menuExpanded.value = false },
                deleteClick = deleteClick,
            )
        }

        // The header truncates the book title to one line, but the underlined root URL has no line
        // limit, so a long URL wraps.
        Column(
            modifier = Modifier
                .background(colorResource(ReadR.color.light_bg_color))
                .padding(start = 16.dp, end = 16.dp, top = 12.dp, bottom = 12.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = uiState.title,
                color = colorResource(ReadR.color.second_text_color),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The click reads uiState.rootUrl when the tap happens, so clickLink gets the URL
            // currently shown.
            Text(
                text = uiState.rootUrl,
                modifier = Modifier.clickable { clickLink(uiState.rootUrl) },
                color = colorResource(CoreR.color.MainColor),
                fontSize = 12.sp,
                textDecoration = TextDecoration.Underline,
            )
        }

        // Created outside the list so the scrollbar and the LazyColumn share one state, which lets
        // the thumb follow the scroll position.
        val listState = rememberLazyListState()
        LazyColumnScrollbar(
            listState,
            thumbColor = colorResource(CoreR.color.MainB0AlColor),
            thumbSelectedColor = colorResource(CoreR.color.MainColor)
        ) {
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
            ) {
                // Rows are keyed by chapter id, so Compose keeps each row's state when pages is
                // reordered; ids must be unique within pages, because Compose rejects duplicate
                // keys.
                items(
                    items = uiState.pages,
                    key = { item -> item.id })
                { item ->
                    DownloadWebChapterItem(
                        chapter = item,
                        itemClick = itemClick
                    )
                }
            }
        }
    }
}

@Composable
private fun MoreActionDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    deleteClick: () -> Unit
) {
    // Width in dp from the current configuration; on a 360dp-wide screen the x offset below is
    // 240dp from the anchor's left edge.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    DropdownMenu(
        modifier = Modifier.background(colorResource(CoreR.color.windowBackgroundColor)),
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        // Places the menu near the right edge of the screen
        offset = DpOffset((screenWidth - 120).dp, 10.dp),
    ) {
        // The only action calls deleteClick first and then closes the menu, so the caller's
        // handler runs before the open flag is cleared.
        DropdownMenuItem(
            text = { Text(text = "重新下载该书") },
            onClick = {
                deleteClick()
                onDismissRequest()
            },
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
        )
    }
}

/**
 * Draws one chapter row: the title with an optional badge, the URL under it, a trailing arrow and
 * a divider at the bottom.
 */
@Composable
private fun DownloadWebChapterItem(
    chapter: DownloadWebChapter,
    itemClick: (url: String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .clickable {
                // A null url is passed on as an empty string, so the callback never receives null.
                itemClick(chapter.url ?: "")
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width left after the 20dp arrow.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.padding(top = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weighted inside the row so a long title is cut off with an ellipsis instead
                    // of pushing the badge off screen.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = chapter.title ?: "",
                        color = colorResource(ReadR.color.main_text_color),
                        fontSize = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The badge is drawn only for chapters whose lastRead is true; otherwise the
                    // title takes the whole row.
                    if (chapter.lastRead) {
                        BoxWithConstraints(
                            modifier = Modifier.background(
                                colorResource(CoreR.color.Main33AlColor),
                                shape = RoundedCornerShape(6.dp)
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                modifier = Modifier.padding(
                                    top = 6.dp,
                                    bottom = 6.dp,
                                    start = 4.dp,
                                    end = 4.dp
                                ),
                                text = "已读",
                                fontSize = 12.sp,
                            )
                        }

                    }
                }
                // A null url shows as empty text; this padding, together with the 12dp above the
                // title, sets the row's height.
                Text(
                    modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                    text = chapter.url ?: "",
                    color = colorResource(ReadR.color.second_text_color),
                    fontSize = 12.sp,
                )
            }
            // The arrow is decorative, so it has no content description.
            Image(
                painter = painterResource(R.mipmap.ic_right_arrow),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
        // The divider sits inside the clickable column, so it is part of the tap target and spans
        // only the width inside the 16dp side padding.
        LineDivider(modifier = Modifier.fillMaxWidth())
    }

}
