/*
 * Suspends in detectTapGestures and calls the dismiss callback for each tap on the element, until
 * the pointer-input block is cancelled.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.FullBottomDialogTapDetector(onDismissRequest: () -> Unit) {
    detectTapGestures { onDismissRequest() } // dismiss the dialog on tap
}
