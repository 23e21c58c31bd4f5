package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * The detector consumes taps, keeping an outer tap handler from treating them as dismiss taps.
 */
suspend fun PointerInputScope.FullBottomDialogEmptyTapDetector() {
    // taps are detected but do nothing
    detectTapGestures {}
}
