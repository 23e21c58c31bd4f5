/*
 * Hilt-injected view model that supplies a fixed palette of selectable colors as an observable
 * snapshot list.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EditShortcutStyleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Entries are eight-digit hex strings without '#', which ColorSelectorItem prefixes before
     * parsing; changes to this list notify composables reading it.
     */
    val colors: SnapshotStateList<String> = mutableStateListOf<String>(
        "FFE02020",
        "FFFA6400",
        "FFF7B500",
        "FF6DD400",
        "FF44D7B6",
        "FF32C5FF",
        "FF0091FF",
        "FF6236FF",
        "FFB620E0"
    )
}
