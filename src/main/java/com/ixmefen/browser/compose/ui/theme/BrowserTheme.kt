/*
 * Lets composables read the current BrowserColors from the active theme.
 */
package com.ixmefen.browser.compose.ui.theme

import androidx.compose.runtime.Composable

object BrowserTheme {
    val colors: BrowserColors
        @Composable get() = LocalCustomColors.current
}
