/*
 * Shows a book entry as a vertical stack of the cover across the full width, an 8 dp gap, then the
 * name limited to one line.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BookItem(cover: String, name: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes only on this Column, and each child starts from a fresh Modifier,
    // so outer sizing or padding sets the box the children fill.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BookCover(cover, name, Modifier.fillMaxWidth())
        Spacer(Modifier.height(8.dp))
        BodyText(name, Modifier.fillMaxWidth(), maxLines = 1)
    }
}
