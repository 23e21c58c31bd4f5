/*
 * Stores a composable lambda that calls EditShortCut with three no-op callbacks.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable

internal val ComposableSingletonsShortCutScreen1: @Composable () -> Unit = {
    EditShortCut({}, {}, {})
}
