package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A page with a title bar on top (with a back button when [isBack]) and [content] below it.
 */
@Composable
fun TabScaffold(
    isBack: Boolean,
    title: String,
    modifier: Modifier = Modifier,
    backClick: () -> Unit = {},
    actions: @Composable () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier) {
        TabTitleBar(isTab = isBack, title = title, onBackClick = backClick, endContent = actions)
        content()
    }
}
