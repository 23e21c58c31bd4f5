/*
 * Stores a composable lambda that renders one ShotCutItem from fixed literal values, with a no-op
 * onMoreClick.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.runtime.Composable

internal val ComposableSingletonsShortCutScreen4: @Composable () -> Unit = {
    ShotCutItem(
        bgColor = "FFEE5E64",
        name = "name",
        desc = "desc",
        screenWidth = 1,
        showDeleteBtn = true,
        shortcutCount = 100,
        index = 1,
        iconId = 1,
        icon = "",
        onMoreClick = {}
    )
}
