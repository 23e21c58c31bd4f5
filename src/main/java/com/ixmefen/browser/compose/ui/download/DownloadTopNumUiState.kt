/*
 * Immutable download count and download-all flag, defaulting to zero and false.
 */
package com.ixmefen.browser.compose.ui.download

data class DownloadTopNumUiState(
    val downloadNum: Int = 0,
    val downloadAll: Boolean = false,
)
