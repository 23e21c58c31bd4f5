package com.ixmefen.browser.compose.ui.shortcut

import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource
import kotlinx.coroutines.flow.FlowCollector

// Reloads the shortcut list on any non-zero event, but only while it is not already loading.
internal class ShortCutListRefresher(private val viewModel: ShortCutViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != 0) {
            // Any state other than IDLE drops the event; it is not queued for a later refresh.
            if (viewModel.shortCutList.state.value == ComposePagingSource.LoadStates.IDLE) {
                viewModel.shortCutList.refresh()
            }
        }
    }
}
