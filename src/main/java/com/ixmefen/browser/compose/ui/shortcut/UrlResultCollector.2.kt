package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ixmefen.browser.bean.ShortCutLinkItem
import com.ixmefen.browser.compose.composepaging.RemoteData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UrlResultCollector(private val model:
                                  ShortCutAllLinksViewModel) : FlowCollector<RemoteData<SnapshotStateList<ShortCutLinkItem>>> {
    override suspend fun emit(value: RemoteData<SnapshotStateList<ShortCutLinkItem>>) {
        // Store the whole RemoteData before pushing its value, so anything reacting to _urlResult
        // already sees the matching remoteData.
        model.remoteData = value
        model._urlResult.update { value.value }
    }
}
