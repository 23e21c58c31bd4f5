/*
 * Holds the editable URL text for the manual shortcut dialog, seeded from its navigation
 * arguments. id, title and desc are read once, while addUrls is Compose state, so edits and
 * appends recompose observers.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.getValue
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ramcosta.composedestinations.generated.navArgs
import javax.inject.Inject

@HiltViewModel
class AddShortCutManualViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val navArgs: AddShortCutManualDialogNavArgs = savedStateHandle.navArgs()
    val id = navArgs.id
    val title = navArgs.title
    val desc = navArgs.desc
    var addUrls by mutableStateOf(navArgs.url)

    fun onShortCutUrlChanged(url: String) {
        addUrls = url
        // Mirrors the new text into navArgs.url, whereas appendUrls changes only addUrls.
        navArgs.url = addUrls
    }

    fun appendUrls(content: String) {
        // Concatenates with no separator, e.g. "a.com" plus "b.com" gives "a.comb.com".
        addUrls += content
    }

}
