/*
 * Wraps a Material 3 Scaffold whose transparent TopAppBar collapses as content scrolls and
 * reappears on any reverse scroll. The remembered app-bar state drives one scroll behavior. Its
 * nested-scroll connection is attached to the Scaffold modifier, so scrollable content inside
 * reports its scrolling to the bar.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

@Composable
fun ScrollScaffold(
    titleBar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (PaddingValues) -> Unit,
) {
    val topAppBarState = rememberTopAppBarState()
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(topAppBarState)
    // Both colors are transparent, so the bar shows no color change once content scrolls under it.
    val topBarColors = TopAppBarDefaults.topAppBarColors().copy(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )

    // Zero insets keep the bar from padding itself for the status bar.
    val insets = WindowInsets(0, 0, 0, 0)

    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = titleBar,
                colors = topBarColors,
                windowInsets = insets,
                scrollBehavior = scrollBehavior
            )
        },
        content = content,
    )
}
