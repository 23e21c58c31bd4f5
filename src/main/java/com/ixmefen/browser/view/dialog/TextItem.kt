/*
 * Draws a bullet row: a 4 dp circle in the theme's secondary text colour, an 8 dp gap, then the
 * text, all centred vertically. The modifier parameter applies to the row only.
 */
package com.ixmefen.browser.view.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * One bullet point of a list: a small dot, then the text.
 */
@Composable
fun TextItem(text: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The Box has no content; its size and circular background are the dot.
        Box(
            modifier = Modifier
                .size(4.dp)
                .background(BrowserTheme.colors.secondaryText, CircleShape)
        )
        Spacer(modifier = Modifier.width(8.dp))
        BodyText(text)
    }
}
