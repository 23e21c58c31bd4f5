/*
 * Cleanup handle for a DisposableEffect: when the effect leaves composition or its keys change, it
 * sets the shared show flag to false.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class FullBottomDialogOnDispose(
    private val showAnimatedDialog: MutableState<Boolean>
) : DisposableEffectResult {
    override fun dispose() {
        showAnimatedDialog.value = false
    }
}
