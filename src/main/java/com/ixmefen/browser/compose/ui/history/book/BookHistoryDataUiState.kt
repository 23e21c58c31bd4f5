/*
 * Holds one web history entry alongside a Compose-observed snapshot list of history entries.
 */
package com.ixmefen.browser.compose.ui.history.book

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.bean.db.entity.WebHistory

data class BookHistoryDataUiState(
    val webHistory: WebHistory,
    val list: SnapshotStateList<WebHistory>,
)
