/*
 * Draws a book tile as layers stacked in one Box: the centred name and the corner label are placed
 * by alignment, and the remote image is drawn over them. The tile takes its size from the caller's
 * modifier, or else from the texts, since the image does not take part in measuring.
 */
package com.ixmefen.browser.compose.ui.books.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.common.RemoteImage
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * A shared book's cover. Under the image lies the default cover, the book name with defaultCover
 * (the book's type) in a corner, which shows while no image is loaded.
 */
@Composable
fun BookItem(coverUrl: String, defaultCover: String, bookName: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size it sets governs the tile. Clip is applied
    // before background, so both the fill and everything drawn inside, the image included, follow
    // the 4dp rounded corners.
    Box(modifier = modifier.clip(RoundedCornerShape(4.dp)).background(BrowserTheme.colors.container)) {
        // The name is centred and cut to three lines with an ellipsis, so a long title stays
        // inside the tile.
        Text(
            text = bookName,
            modifier = Modifier.align(Alignment.Center).padding(4.dp),
            color = BrowserTheme.colors.primaryText,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
        // The type label goes in the bottom-end corner, in smaller secondary text, and has no line
        // limit.
        Text(
            text = defaultCover,
            modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp),
            color = BrowserTheme.colors.secondaryText,
            fontSize = 8.sp
        )
        // This is the last child, so it is drawn over both texts. matchParentSize fills the box
        // after the box is measured, so the image never changes the tile's size.
        RemoteImage(model = coverUrl, modifier = Modifier.matchParentSize())
    }
}
