/*
 * An immutable set of seven named colors that gives the browser's Compose UI text, container,
 * dialog and divider colors beyond Material's scheme.
 */
package com.ixmefen.browser.compose.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class BrowserColors(
    val primaryText: Color,
    val secondaryText: Color,
    val tertiaryText: Color,
    val container: Color,
    val dialogBackground: Color,
    val onContainer: Color,
    val line: Color
)
