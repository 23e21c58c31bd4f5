/*
 * Lays out a fixed 48dp bar in which the title takes whatever width endContent leaves. A long
 * title is therefore cut with an ellipsis instead of pushing the end content off screen.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Title bar of a home tab: the title on the left, [endContent] on the right, no back button.
 */
@Composable
fun HomeTitleBar(title: String, modifier: Modifier = Modifier, endContent: @Composable () -> Unit) {
    // The caller's modifier comes first; full width and the 48dp height are applied after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the Row measure endContent first and give the title the rest. The 16dp
        // start padding lies inside that weighted width.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            color = BrowserTheme.colors.primaryText,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // endContent is wrapped so the 12dp end margin applies whatever the slot draws, even
        // nothing.
        Box(modifier = Modifier.padding(end = 12.dp)) {
            endContent()
        }
    }
}
