/*
 * Wraps the Material3 TabRow with the app's styling. The tab content and the selected index both
 * come from the caller.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Tab row of the app: no background, no divider, the primary colour under the selected tab.
 */
@Composable
fun MyTabRow(selectTabIndex: Int, modifier: Modifier = Modifier, tabs: @Composable () -> Unit) {
    TabRow(
        selectedTabIndex = selectTabIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        indicator = { tabPositions ->
            if (selectTabIndex < tabPositions.size) {
                // Reached only when selectTabIndex is below the number of laid-out tabs. For
                // example, index 3 with three tabs draws no indicator instead of reading past
                // tabPositions. tabIndicatorOffset moves the line to the selected tab's position
                // and width.
                TabRowDefaults.SecondaryIndicator(
                    Modifier.tabIndicatorOffset(tabPositions[selectTabIndex]),
                    color = MaterialTheme.colorScheme.primary
                )
            }
        },
        divider = {},
        tabs = tabs
    )
}
