/*
 * Stores each wrapped link result on the view model, keeping the wrapper in remoteData and its
 * bare value in _urlResult.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.composepaging.RemoteData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ResetDefaultFilterRulesCollector(private val viewModel: ShortCutAllLinksViewModel) :
    FlowCollector<RemoteData<SnapshotStateList<ShortCutLinkItem>>> {
    override suspend fun emit(value: RemoteData<SnapshotStateList<ShortCutLinkItem>>) {
        viewModel.remoteData = value
        // update replaces the previous list outright; the old value is ignored.
        viewModel._urlResult.update { preVal -> value.value }
    }
}
