/*
 * Renders a segmented picker of share-link lifetimes. The caller owns the selection: each chip
 * only compares its entry with selectTimeType and reports a tap through onValueChanged. The
 * highlight therefore moves only after the caller passes the new value back in.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.compose.utils.debouncedClickable

/**
 * One chip per [ShareLinkTimeType]; the selected one is filled with the primary colour.
 */
@Composable
fun SelectTime(selectTimeType: ShareLinkTimeType, onValueChanged: (ShareLinkTimeType) -> Unit) {
    // spacedBy puts 12dp between chips. Because each chip has weight 1f, the entries split the
    // remaining width equally.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // entries follows declaration order, so the chips run 1, 7 and 30 days from left to right.
        // A new enum constant adds a chip here with no other change.
        ShareLinkTimeType.entries.forEach { type ->
            val selected = type == selectTimeType
            // The fill is shaped through background rather than clipped, so only the fill is
            // rounded. debouncedClickable drops a second tap that comes within 500 ms. A tap on
            // the chip that is already selected still calls onValueChanged.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(
                        if (selected) MaterialTheme.colorScheme.primary else BrowserTheme.colors.container,
                        RoundedCornerShape(6.dp)
                    )
                    .debouncedClickable(onClick = { onValueChanged(type) }),
                contentAlignment = Alignment.Center
            ) {
                // The label is white on the primary fill when selected and uses the primary text
                // colour otherwise, so it stays readable on either background.
                Text(
                    text = type.label,
                    fontSize = 14.sp,
                    color = if (selected) Color.White else BrowserTheme.colors.primaryText
                )
            }
        }
    }
}
