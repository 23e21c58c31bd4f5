/*
 * Immutable state holding a root URL, its title and its chapter page list.
 */
package com.ixmefen.browser.compose.ui.download

import com.ixmefen.browser.bean.db.entity.DownloadWebChapter

data class DownloadWebChapterUiState(
    val rootUrl: String,
    val title: String,
    val pages: List<DownloadWebChapter>,
)
