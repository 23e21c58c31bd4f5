/*
 * Lays out one book entry: a fixed-size remote cover on the left and, beside it, a column with
 * title and status badge on one row, then the author and the description. Each text is capped at a
 * set number of lines with ellipsis: one line for the title and the author, two for the
 * description. This keeps the entry's height bounded whatever the string lengths.
 */
package com.ixmefen.browser.compose.ui.books.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixmefen.browser.compose.ui.common.BodyText
import com.ixmefen.browser.compose.ui.common.LabelLightText
import com.ixmefen.browser.compose.ui.common.LabelSecondText
import com.ixmefen.browser.compose.ui.common.RemoteImage

@Composable
fun BookWithInfo(
    name: String,
    author: String,
    cover: String,
    desc: String,
    isComplete: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The cover is sized to 80 by 108dp before clipping, so the 8dp rounded corners apply to
        // those final bounds.
        RemoteImage(cover, Modifier.size(80.dp, 108.dp).clip(RoundedCornerShape(8.dp)))
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // weight(1.0f) gives the title only the width left after the 5dp spacer and the
                // badge are measured. A long name then ends in an ellipsis instead of pushing the
                // badge off the row.
                BodyText(
                    name,
                    Modifier.weight(1.0f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    weight = FontWeight.Bold,
                )
                Spacer(Modifier.width(5.dp))
                BookStatus(isComplete)
            }

            // The 5dp spacers set the fixed vertical gaps between the title row, the author line
            // and the description.
            Spacer(Modifier.height(5.dp))

            LabelSecondText(
                author,
                Modifier.fillMaxWidth(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(Modifier.height(5.dp))

            LabelLightText(
                desc,
                Modifier.fillMaxWidth(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
