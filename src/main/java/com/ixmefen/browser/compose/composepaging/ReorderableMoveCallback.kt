package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemInfo

import kotlinx.coroutines.CoroutineScope

// Move handler for the reorderable grid; moves are not applied to the data
suspend fun reorderableMoveCallback(
    coroutineScope: CoroutineScope,
    from: LazyGridItemInfo,
    to: LazyGridItemInfo,
) {
}
