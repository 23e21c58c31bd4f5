/*
 * Renders the rows of a download list as Compose UI: DownloadingItem for entries still in progress
 * and DownloadedItem for finished ones, both built from shared private pieces for the cover, the
 * name block and the status. Every value arrives as a plain parameter and every action goes back
 * through a callback, so the only state kept here is the animated progress fraction and each
 * finished row's menu-open flag. An integer status code picks the action icon, the speed or
 * failure text, and whether a timestamp is shown. Entries flagged isLink get a separate name block
 * with the URL and a link badge on the cover. Selection mode adds a leading check button and drops
 * the trailing button or menu.
 */
package com.ixmefen.browser.compose.ui.download

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.melmezo.core.R as CoreR
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.colorInt
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.CheckBtn
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.RemoteImage
import com.ixmefen.browser.utils.FileTypeUtils
import com.ixmefen.browser.utils.TimeUtils

/**
 * Row for an entry still downloading. The Box stacks a full-size progress bar behind the Row, so
 * the bar acts as a tinted background fill that grows from the start edge as bytes arrive.
 * itemClick fires for the whole row, btnClick only for the trailing status icon, and toggleSelect
 * only for the check button.
 */
@Composable
fun DownloadingItem(
    checked: Boolean,
    filename: String,
    speed: String,
    url: String,
    author: String,
    linkName: String,
    cover: String,
    totalSize: Long,
    time: Long,
    downloadedSize: Long,
    status: Int,
    pages: Int,
    selectable: Boolean,
    isLink: Boolean,
    itemClick: () -> Unit,
    toggleSelect: (Boolean) -> Unit,
    btnClick: () -> Unit
) {
    Box(
        Modifier
            .padding(top = 5.dp, bottom = 5.dp)
            .fillMaxWidth()
            .clickable(onClick = itemClick)
    ) {
        // The zero check keeps the division below from producing NaN or infinity, and link entries
        // never get the bar. For example, 25 of 100 bytes gives a target of 0.25, and
        // animateFloatAsState eases from the previous fraction to that value instead of jumping on
        // every update.
        if (totalSize != 0L && !isLink) {
            val progress by animateFloatAsState(
                targetValue = downloadedSize.toFloat() / totalSize,
                animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec,
                label = ""
            )
            // It is declared before the Row, so it is drawn underneath it. matchParentSize makes
            // it take the Box's measured size without affecting that size, and the transparent
            // track leaves the unfilled part invisible.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.matchParentSize(),
                color = Color(0x0D4426AC),
                trackColor = Color.Transparent
            )
        }
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // In selection mode the check button is added first and the cover's start padding
            // drops from 22dp to 10dp. The trailing status button is left out in the same mode.
            if (selectable) {
                CheckBtn(
                    checked = checked,
                    toggleSelect = toggleSelect,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.CenterVertically)
                )
            }
            DownloadCover(
                filename,
                cover,
                isLink,
                Modifier.padding(
                    start = if (selectable) 10.dp else 22.dp,
                    top = 12.dp,
                    bottom = 12.dp
                )
            )
            // Both name blocks take weight(1f, true), so they fill whatever space the cover, speed
            // text and button leave. Long names are therefore truncated rather than pushing those
            // elements out of the row.
            if (isLink) {
                DownloadLinkNameInfo(
                    linkName,
                    url,
                    author,
                    status,
                    time,
                    pages,
                    downloadedSize,
                    itemClick,
                    Modifier
                        .padding(start = 12.dp, end = 5.dp)
                        .align(Alignment.CenterVertically)
                        .weight(1f, true)
                )
            } else {
                // Arguments are positional. DownloadNameInfo's size parameter receives
                // downloadedSize, its downloadedSize parameter receives totalSize, and isLink is
                // always false on this branch.
                DownloadNameInfo(
                    isLink,
                    linkName,
                    filename,
                    author,
                    status,
                    pages,
                    downloadedSize,
                    time,
                    totalSize,
                    Modifier
                        .padding(start = 12.dp, end = 5.dp)
                        .align(Alignment.CenterVertically)
                        .weight(1f, true)
                )
            }
            // This renders nothing unless status is 6 or 7, so in other states the row has no text
            // between the name and the button.
            DownloadStatusSpeed(
                speed,
                status,
                Modifier
                    .padding(end = 5.dp)
                    .align(Alignment.CenterVertically)
            )
            if (!selectable) {
                DownloadBtnStatus(
                    status,
                    Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically)
                        .clickable(onClick = btnClick)
                )
            }
        }
    }
}

@Composable
private fun DownloadBtnStatus(status: Int, modifier: Modifier) {
    // Button icon chosen by download status code
    ImmutableImage(
        id =
        when (status) {
            // Codes 4 and 6 share the pause icon. Any code not listed below, including unknown
            // ones, falls through to the start icon.
            4, 6 -> {
                R.mipmap.ic_download_status_pause
            }

            7 -> {
                R.mipmap.ic_download_status_retry
            }

            8 -> {
                R.mipmap.ic_download_status_waiting
            }

            else -> {
                R.mipmap.ic_download_status_start
            }
        },
        contentDescription = "下载状态",
        modifier = modifier.size(30.dp)
    )
}

/**
 * Shows the caller-formatted speed string in the main color for status 6 and a fixed red failure
 * label for status 7. The when has no else branch, so every other status emits no composable at
 * all.
 */
@Composable
private fun DownloadStatusSpeed(
    speed: String,
    status: Int,
    modifier: Modifier
) {
    when (status) {
        6 -> {
            Text(
                modifier = modifier,
                text = speed,
                color = colorResource(CoreR.color.MainColor),
                fontSize = 12.sp,
            )
        }

        7 -> {
            Text(
                modifier = modifier,
                text = "下载失败",
                color = colorResource(CoreR.color.red),
                fontSize = 12.sp,
            )
        }
    }
}

/**
 * Name block for file entries: a bold single-line title followed by at most one grey detail line,
 * whose content depends on isLink and status.
 */
@Composable
private fun DownloadNameInfo(
    isLink: Boolean,
    linkName: String,
    filename: String,
    author: String,
    status: Int,
    pages: Int,
    size: Long,
    time: Long,
    downloadedSize: Long,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A platform TextView is embedded because it supports TruncateAt.MIDDLE, which keeps both
        // the start and the end of a long filename (such as its extension) visible. The factory
        // builds the view once, and update runs again when the captured text changes. The text
        // must therefore be set in update rather than in the factory, or it would never refresh.
        AndroidView(factory = { context ->
            TextView(context)
                .apply {
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    isSingleLine = true
                    this.textSize = 15f
                    typeface = Typeface.DEFAULT_BOLD
                    setTextColor(context.colorInt(CoreR.color.main_text_color))
                }
        }, update = {
            it.text = if (isLink) linkName else filename
        })
        if (isLink) {
            if (status == 1) {
                val info = StringBuilder()
                info.append(TimeUtils.format(time, "yyyy-MM-dd-HH:mm"))
                info.append(" · " + FileUtils.byte2FitMemorySize(size))
                info.append(" · " + pages + "页")
                if (author.isNotBlank()) {
                    info.append(" · $author")
                }
                Text(
                    text = info.toString(),
                    color = colorResource(CoreR.color.second_text_color),
                    fontSize = 12.sp
                )
            } else {
                val info = StringBuilder()
                info.append(FileUtils.byte2FitMemorySize(size))
                info.append(" · " + pages + "页")
                if (author.isNotBlank()) {
                    info.append(" · $author")
                }
                Text(
                    text = info.toString(),
                    color = colorResource(CoreR.color.second_text_color),
                    fontSize = 12.sp
                )
            }
        } else {
            // Only status 1 shows a timestamp, formatted with the yyyy-MM-dd-HH:mm pattern and
            // followed by the formatted size parameter.
            if (status == 1) {
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = TimeUtils.format(time, "yyyy-MM-dd-HH:mm") + " · " +
                            FileUtils.byte2FitMemorySize(downloadedSize),
                    color = colorResource(CoreR.color.second_text_color),
                    fontSize = 12.sp
                )
            } else if (downloadedSize != 0L || size != 0L) {
                // When both values are zero the detail line is omitted. Otherwise it reads
                // size/downloadedSize, with "?" in place of a zero downloadedSize. Coming from
                // DownloadingItem, this is bytes received over the total, so 2048 bytes received
                // with a total of 0 shows the formatted 2048 bytes followed by "/?".
                val info =FileUtils.byte2FitMemorySize(size) +
                        "/" + if (downloadedSize == 0L) "?"
                else FileUtils.byte2FitMemorySize(downloadedSize)
                Text(
                    text = info,
                    color = colorResource(CoreR.color.second_text_color),
                    fontSize = 12.sp,
                )
            }

        }
    }
}

/**
 * Fixed 38x44dp cover box. getDownloadTypeCover receives both the filename and the cover string,
 * and a null result is passed to RemoteImage as an empty string.
 */
@Composable
private fun DownloadCover(
    filename: String,
    cover: String,
    isLink: Boolean,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .size(width = 38.dp, height = 44.dp)
    ) {
        val localFile = FileTypeUtils.getDownloadTypeCover(filename, cover)
        if (isLink) {
            // Link entries with a blank cover skip RemoteImage and show the static shelf image
            // directly. File entries always go through RemoteImage, with the same shelf drawable
            // as both placeholder and error image.
            if (cover.isNotBlank()) {
                RemoteImage(
                    model = localFile ?: "",
                    modifier = Modifier.fillMaxSize(),
                    placeholderRes = R.drawable.shelf_book_bg_img,
                    errorRes = R.drawable.shelf_book_bg_img,
                    contentScale = ContentScale.Crop,
                    contentDescription = "封面图"
                )
            } else {
                ImmutableImage(
                    id = R.drawable.shelf_book_bg_img,
                    contentDescription = "封面图",
                    modifier = Modifier.fillMaxSize(),
                    scale = ContentScale.Crop
                )
            }
        } else {
            RemoteImage(
                model = localFile ?: "",
                modifier = Modifier.fillMaxSize(),
                placeholderRes = R.drawable.shelf_book_bg_img,
                errorRes = R.drawable.shelf_book_bg_img,
                contentScale = ContentScale.Crop,
                contentDescription = "封面图"
            )
        }
        // The badge is drawn last in the Box, so the small link icon sits on top of the cover at
        // its bottom-end corner.
        if (isLink) {
            ImmutableImage(
                id = R.mipmap.ic_download_type_link,
                contentDescription = null,
                modifier =
                Modifier
                    .size(width = 16.dp, height = 12.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * Row for a finished entry, using the same cover and name layout as DownloadingItem but with no
 * progress bar or speed text. Instead of the status button it ends in a three-dot menu whose
 * import and delete actions are passed in as callbacks.
 */
@Composable
fun DownloadedItem(
    checked: Boolean,
    filename: String,
    url: String,
    author: String,
    linkName: String,
    cover: String,
    totalSize: Long,
    time: Long,
    downloadedSize: Long,
    status: Int,
    pages: Int,
    selectable: Boolean,
    isLink: Boolean,
    toggleSelect: (Boolean) -> Unit,
    deleteClick: () -> Unit,
    importClick: () -> Unit,
    itemClick: () -> Unit
) {
    Row(
        Modifier
            .padding(top = 5.dp, bottom = 5.dp)
            .fillMaxWidth()
            .clickable(onClick = itemClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (selectable) {
            CheckBtn(
                checked = checked,
                toggleSelect = toggleSelect,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically)
            )
        }
        DownloadCover(
            filename,
            cover,
            isLink,
            Modifier.padding(
                start = if (selectable) 10.dp else 22.dp,
                top = 12.dp,
                bottom = 12.dp
            )
        )
        // Same positional mapping as in DownloadingItem: the callee's size gets downloadedSize and
        // its downloadedSize gets totalSize.
        if (!isLink) {
            DownloadNameInfo(
                isLink,
                linkName,
                filename,
                author,
                status,
                pages,
                downloadedSize,
                time,
                totalSize,
                Modifier
                    .padding(start = 12.dp, end = 5.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f, true)
            )
        } else {
            DownloadLinkNameInfo(
                linkName,
                url,
                author,
                status,
                time,
                pages,
                downloadedSize,
                itemClick,
                Modifier
                    .padding(start = 12.dp, end = 5.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f, true)
            )
        }
        // The menu exists only outside selection mode, so the trailing icon and the check button
        // are never shown together.
        if (!selectable) {
            Column(
                Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // remember ties this flag to the row's place in composition, so each row owns its
                // own open state. The icon toggles it, and the menu's dismiss callback resets it
                // to false.
                var menuExpanded by remember { mutableStateOf(false) }
                ImmutableImage(
                    id = R.mipmap.ic_three_dot_more,
                    contentDescription = "更多",
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(20.dp)
                        .clickable(onClick = { menuExpanded = !menuExpanded }),
                )

                DownloadedFileDropdownMenu(
                    filename,
                    menuExpanded, {
                        menuExpanded = false
                    }, deleteClick, importClick
                )
            }
        }

    }
}

/**
 * Dropdown for a finished file, anchored to the enclosing Column and shifted by DpOffset(20dp,
 * 10dp). Each item runs its action first and then onDismissRequest, so the menu closes after every
 * choice. The caller's dismiss lambda is what actually clears its expanded flag.
 */
@Composable
fun DownloadedFileDropdownMenu(
    filename: String,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    deleteClick: () -> Unit,
    importClick: () -> Unit
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.background(colorResource(CoreR.color.windowBackgroundColor)),
        offset = DpOffset(20.dp, 10.dp)
    ) {
        // The import entry is offered only when FileTypeUtils.supportImport accepts the filename,
        // while the delete entry is always present.
        if (FileTypeUtils.supportImport(
                filename
            )
        ) {
            DropdownMenuItem(
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp),
                text = {
                    Text(
                        modifier = Modifier.padding(start = 25.dp, end = 35.dp),
                        text = "导入书架",
                        fontSize = 15.sp,
                        color = colorResource(CoreR.color.main_text_color)
                    )
                }, onClick = {
                    importClick()
                    onDismissRequest()
                })
        }

        DropdownMenuItem(
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 10.dp),
            text = {
                Text(
                    modifier = Modifier.padding(start = 35.dp, end = 35.dp),
                    text = "删除",
                    fontSize = 15.sp,
                    color = colorResource(CoreR.color.red)
                )
            }, onClick = {
                deleteClick()
                onDismissRequest()
            })
    }
}

/**
 * Name block for link entries: a middle-ellipsized title with an arrow that triggers the same
 * itemClick as the row, then the URL on one ellipsized line, then a detail line built from status,
 * size, pages and author. Callers pass downloadedSize as size.
 */
@Composable
private fun DownloadLinkNameInfo(
    linkName: String,
    url: String,
    author: String,
    status: Int,
    time: Long,
    pages: Int,
    size: Long,
    itemClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As in DownloadNameInfo, the TextView gives middle truncation. Here it takes
            // weight(1f, true) inside the Row, so the arrow icon keeps its 20dp and the title
            // shrinks instead.
            AndroidView(factory = { context ->
                TextView(context)
                    .apply {
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        isSingleLine = true
                        this.textSize = 15f
                        typeface = Typeface.DEFAULT_BOLD
                        setTextColor(context.colorInt(CoreR.color.main_text_color))
                    }
            }, update = { it.text = linkName }, modifier = Modifier
                .weight(1f, true)
                .padding(end = 3.dp))
            ImmutableImage(
                modifier = Modifier
                    .size(20.dp)
                    .padding(3.dp)
                    .clickable(onClick = itemClick),
                id = R.mipmap.ic_right_arrow,
                contentDescription = "查看链接"
            )
        }
        // Status 1 prefixes the formatted time, and any other status shows only the size. Pages
        // are appended only when non-zero. For example, status 3 with 0 pages yields just the
        // formatted size, while status 1 with 12 pages yields time · size · 12页.
        val info = StringBuilder()
        if (status == 1) {
            info.append(TimeUtils.format(time, "yyyy-MM-dd-HH:mm"))
            info.append(" · " + FileUtils.byte2FitMemorySize(size))
        } else {
            info.append(FileUtils.byte2FitMemorySize(size))
        }
        if (pages != 0) {
            info.append(" · " + pages + "页")
        }
        Text(
            text = url,
            color = colorResource(CoreR.color.second_text_color),
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = info.toString(),
                color = colorResource(CoreR.color.second_text_color),
                fontSize = 12.sp
            )
            // The author goes in a separate weighted Text, so only it is ellipsized when the line
            // runs long, while the time, size and page text keeps its natural width. A blank
            // author adds nothing to the line.
            if (author.isNotBlank())
                Text(
                    text = ""
                            + " · $author",
                    modifier = Modifier.weight(1f, true),
                    color = colorResource(CoreR.color.second_text_color),
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
        }
    }
}
