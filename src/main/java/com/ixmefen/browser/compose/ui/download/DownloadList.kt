/*
 * Builds the download screen as a pull-to-refresh area holding either an empty-state hint or a
 * lazy list with an in-progress section and a finished section. All state comes from
 * DownloadViewModel flows, collected with lifecycle awareness. Pulling to refresh calls
 * viewModel.getAllFiles, and refreshingState drives the indicator. The edit-mode flag is passed
 * down to the section header and to every row. Selection toggles go to viewModel.toggleSelectItem
 * by Int, and the other callbacks reach the row composables unchanged.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.db.entity.DownloadFile

/**
 * 下载列表View，下载完成、下载中、下载中的任务以及下载完成的任务
 */
@Composable
fun DownloadFileList(
    viewModel: DownloadViewModel,
    btnClick: (DownloadFile) -> Unit,
    deleteClick: (DownloadFile) -> Unit,
    importClick: (DownloadFile) -> Unit, // 导入链接
    startAllToggleClick: () -> Unit,
    showDownloadLinksClick: (String) -> Unit,
    itemClick: (DownloadFile) -> Unit,
    modifier: Modifier
) {
    // Collected once here and passed down, so the section header and all rows switch in and out of
    // edit mode together.
    val editUiState by viewModel.editUiState.collectAsStateWithLifecycle() // 是否进入编辑模式
    val refreshing by viewModel.refreshingState.collectAsStateWithLifecycle()
    val downloadCount by viewModel.downloadCount.collectAsStateWithLifecycle()

    // Only downloadCount picks the branch. In the list branch, each section still appears only
    // when its own list is non-empty.
    if (downloadCount == 0) { // 没有下载任务
        // The empty state keeps pull-to-refresh with the default indicator, so a refresh can bring
        // in tasks and switch to the list branch.
        SwipeRefresh(
            state = rememberSwipeRefreshState(refreshing),
            onRefresh = viewModel::getAllFiles,
            modifier = modifier
        ) {
            // Fills the refresh area so the hint is laid out across the whole screen rather than
            // wrapped to its content.
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                TextHintView(stringResId = R.string.download_empty_hint, imageResId = R.mipmap.error_empty_download)
            }
        }
    } else {
        // Unlike the empty branch, this one supplies a custom indicator that scales in, shows the
        // arrow and is tinted with MainColor.
        SwipeRefresh(
            state = rememberSwipeRefreshState(refreshing),
            onRefresh = viewModel::getAllFiles,
            modifier = modifier,
            indicator = { state, trigger -> // 自定义 indicator
                SwipeRefreshIndicator(
                    modifier = Modifier.padding(0.dp),
                    state = state,
                    refreshTriggerDistance = trigger,
                    scale = true,
                    arrowEnabled = true,
                    contentColor = colorResource(id = com.melmezo.core.R.color.MainColor)
                )
            }
        ) {
            // Arguments given without names after named ones bind by position, e.g. editUiState
            // and then viewModel::toggleSelectItem, so their order must follow DownloadList's
            // parameter order. A fresh Modifier is passed because the caller's modifier is already
            // applied to SwipeRefresh.
            DownloadList(
                viewModel = viewModel,
                editUiState,
                btnClick = btnClick,
                viewModel::toggleSelectItem,
                deleteClick,
                importClick,
                startAllToggleClick,
                showDownloadLinksClick,
                itemClick,
                modifier = Modifier
            )
        }
    }
}

/**
 * Lays out one LazyColumn in which each non-empty list adds a header item, a divider item and one
 * keyed item per download file.
 */
@Composable
private fun DownloadList(
    viewModel: DownloadViewModel,
    editUiState: Boolean,
    btnClick: (DownloadFile) -> Unit,
    toggleSelectItem: (Int) -> Unit,
    deleteClick: (DownloadFile) -> Unit,
    importClick: (DownloadFile) -> Unit,
    startAllToggleClick: () -> Unit,
    showDownloadLinksClick: (String) -> Unit,
    itemClick: (DownloadFile) -> Unit,
    modifier: Modifier
) {
    // 下载中的列表
    val downloadingList by viewModel.downloadingList.collectAsStateWithLifecycle()
    // 下载完成的列表
    val downloadedList by viewModel.downloadedList.collectAsStateWithLifecycle()

    LazyColumn(modifier = modifier.fillMaxSize()) {
        // An empty downloading list drops its header and divider as well, so the finished section
        // moves to the top.
        if (downloadingList.isNotEmpty()) {
            item {
                // The count reads viewModel.downloadingList.value directly rather than the
                // collected downloadingList. topNumUiState is collected inside the item content,
                // and its downloadAll flag chooses the toggle label.
                DownloadTopStatus(
                    viewModel.downloadingList.value.size,
                    viewModel.topNumUiState.collectAsStateWithLifecycle().value.downloadAll,
                    editUiState,
                    startAllToggleClick
                )
            }
            item {
                DividerCompose(Modifier.padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 5.dp))
            }
            // Keying by id keeps each row's composition state attached to its task when the list
            // changes. Both sections share one LazyColumn, so an id appearing in both lists would
            // be a duplicate key.
            items(
                downloadingList,
                // 作为稳定键
                key = { item -> item.id }
            ) { downloadFile ->
                DownloadingFileItem(
                    downloadFile = downloadFile,
                    isEdit = editUiState,
                    showDownloadLinksClick = showDownloadLinksClick,
                    btnClick = btnClick,
                    itemClick = itemClick,
                    selectedChange = toggleSelectItem
                )
            }
        }

        // The finished section gets a count-only header with no start or pause toggle.
        if (downloadedList.isNotEmpty()) {
            item {
                DownloadedTop(count = downloadedList.size)
            }
            item {
                DividerCompose(Modifier.padding(start = 16.dp, top = 5.dp, end = 16.dp, bottom = 5.dp))
            }
            items(
                downloadedList,
                // 作为稳定键
                key = { item -> item.id }
            ) { downloadFile ->
                DownloadedFileItem(
                    downloadFile = downloadFile,
                    isEdit = editUiState,
                    showDownloadLinksClick = showDownloadLinksClick,
                    deleteClick = deleteClick,
                    importClick = importClick,
                    itemClick = itemClick,
                    selectedChange = toggleSelectItem
                )
            }
        }
    }
}

/**
 * 下载列表一些数据说明头部，如下载中 3
 */
@Composable
private fun DownloadTopStatus(count: Int, isAll: Boolean, isEdit: Boolean, toggleClick: () -> Unit) {
    // The Spacer with weight 1f takes the leftover width, pushing the toggle to the end of the
    // row.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = "正在下载",
            color = colorResource(id = com.melmezo.core.R.color.main_text_color),
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        )
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = "$count",
            color = colorResource(id = com.melmezo.core.R.color.second_text_color),
            fontSize = 12.sp
        )
        Spacer(Modifier.weight(1f))
        // The toggle is hidden in edit mode. Outside it, isAll = true shows "全部暂停" (pause all) and
        // false shows "全部开始" (start all), and both call the same toggleClick.
        if (!isEdit) {
            Text(
                modifier = Modifier.clickable { toggleClick() },
                text = if (isAll) "全部暂停" else "全部开始",
                color = colorResource(id = com.melmezo.core.R.color.MainColor),
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Uses the same header layout as DownloadTopStatus but without the spacer or toggle, showing "已完成"
 * followed by the finished list's size.
 */
@Composable
private fun DownloadedTop(count: Int) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier,
            text = "已完成",
            color = colorResource(id = com.melmezo.core.R.color.main_text_color),
            fontWeight = FontWeight.Bold,
            fontSize = 14.sp
        )
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = "$count",
            color = colorResource(id = com.melmezo.core.R.color.second_text_color),
            fontSize = 12.sp
        )

    }
}
