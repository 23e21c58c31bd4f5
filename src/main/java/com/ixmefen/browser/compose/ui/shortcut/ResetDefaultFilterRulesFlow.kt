/*
 * Builds a cold flow that fetches all links only when collected and emits them once as a Compose
 * snapshot state list.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ShortCutAllLinksViewModel.resetDefaultFilterRulesFlow(): Flow<SnapshotStateList<ShortCutLinkItem>> = flow {
    val listResult = getAllLinks()
    emit(listResult.toMutableStateList())
}
