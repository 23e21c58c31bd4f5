/*
 * Immutable selection count and all-selected flag, defaulting to zero and false.
 */
package com.ixmefen.browser.compose.ui.download

data class DownloadSelectUiState(
    val selectNum: Int = 0,
    val selectAll: Boolean = false,
)
