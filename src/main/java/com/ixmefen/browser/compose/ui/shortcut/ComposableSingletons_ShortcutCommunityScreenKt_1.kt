/*
 * Draws one sample ShortCutItem card from fixed text and color; tapping it does nothing.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable

internal val lambda_1: @Composable () -> Unit = {
    ShortCutItem(imgUrl = "", title = "alex", color = "FFEFB337", subtitle = "网易新闻", desc = "常听", listen = false, onItemClick = {  })
}
