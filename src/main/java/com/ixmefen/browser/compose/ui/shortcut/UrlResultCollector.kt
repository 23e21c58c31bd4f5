/*
 * Publishes each wrapped link result to the view model: the wrapper goes to remoteData and its
 * inner value to _urlResult.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.composepaging.RemoteData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class UrlResultCollector(private val viewModel: ShortCutAllLinksViewModel) :
    FlowCollector<RemoteData<SnapshotStateList<ShortCutLinkItem>>> {
    override suspend fun emit(value: RemoteData<SnapshotStateList<ShortCutLinkItem>>) {
        viewModel.remoteData = value
        // Runs after remoteData is set, so both fields hold the same emission once this returns.
        viewModel._urlResult.update { preVal -> value.value }
    }
}
