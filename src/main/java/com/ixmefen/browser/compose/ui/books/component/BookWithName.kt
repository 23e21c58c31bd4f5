/*
 * Shows a book tile with a remote cover image above its name, stacked top-to-start in a column.
 * The caller's modifier sizes the column, and both children fill its width, so the cover's height
 * follows from that width.
 */
package com.ixmefen.browser.compose.ui.books.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.RemoteImage

@Composable
fun BookWithName(
    name: String,
    cover: String,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 0.75 ratio is width over height, so a 120dp-wide tile gets a 160dp-tall cover.
        // Clipping after sizing rounds the cover's corners. The name doubles as the image's
        // content description.
        RemoteImage(
            model = cover,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.75f)
                .clip(shape = RoundedCornerShape(8.dp)),
            contentDescription = name
        )
        
        Spacer(modifier = Modifier.height(5.dp))
        
        BodyText(
            text = name,
            modifier = Modifier.fillMaxWidth(),
            maxLines = 1
        )
    }
}
