/*
 * Receives each wrapped link result from confirmFilterRules and stores it on the view model.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.composepaging.RemoteData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ConfirmFilterRulesCollector(private val viewModel: ShortCutAllLinksViewModel) :
    FlowCollector<RemoteData<SnapshotStateList<ShortCutLinkItem>>> {
    override suspend fun emit(value: RemoteData<SnapshotStateList<ShortCutLinkItem>>) {
        viewModel.remoteData = value
        // remoteData keeps the whole wrapper while _urlResult gets only its inner value, so both
        // are set on every emission, wrapper first.
        viewModel._urlResult.update { preVal -> value.value }
    }
}
