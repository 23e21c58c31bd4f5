/*
 * Lays out one book entry as a row: a fixed-size remote cover image on the left, and on the right
 * a column with the title and a status badge, then the author, then a single line of tag chips.
 * All content comes from the parameters and nothing is remembered, so the item redraws directly
 * from whatever values it is given. The isCompleted flag only chooses between two badge styles;
 * the rest of the layout is the same in both cases.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * The opt-in is needed for FlowRow, which is used below with maxLines.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BookDetailItem(
    cover: String,
    name: String,
    isCompleted: Boolean,
    tagList: List<String>,
    author: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first and fillMaxWidth is added after it, so the row always
    // spans the available width. Centering vertically keeps the 80 dp cover level with the text
    // column.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The fixed 60×80 dp size keeps covers aligned from item to item whatever the image's real
        // dimensions.
        RemoteImage(model = cover, modifier = Modifier.size(60.dp, 80.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Row measures unweighted children first, so weight(1f) gives the title only the
                // width left after the spacer and badge. A long name is cut to one line instead of
                // pushing the badge out of view.
                BodyText(text = name, Modifier.weight(1f), maxLines = 1)
                Spacer(modifier = Modifier.width(5.dp))
                // When true, the badge uses theme colors; when false, it uses one fixed color for
                // both the text and a faded background.
                if (isCompleted) {
                    // The background comes first in the chain, so it fills the area that includes
                    // the padding. Turning off font padding keeps the rounded badge close to the
                    // glyphs.
                    Text(
                        text = "已完结",
                        modifier = Modifier
                            .background(
                                BrowserTheme.colors.container,
                                RoundedCornerShape(5.dp)
                            )
                            .wrapContentSize(Alignment.Center)
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                        color = BrowserTheme.colors.secondaryText,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                    )
                } else {
                    // The background is this same color at alpha 0.2, so the fill matches the text
                    // at 20% opacity.
                    val color = Color(0xFF6DD400)
                    Text(
                        text = "连载中",
                        modifier = Modifier
                            .background(
                                color.copy(alpha = 0.2f),
                                RoundedCornerShape(5.dp)
                            )
                            .wrapContentSize(Alignment.Center)
                            .padding(horizontal = 3.dp, vertical = 1.dp),
                        color = color,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                    )
                }
            }
            Spacer(modifier = Modifier.height(5.dp))
            LabelSecondText(text = author)
            Spacer(modifier = Modifier.height(5.dp))
            // With maxLines = 1, tags that do not fit on the first line are left out rather than
            // wrapped. Chips are spaced 5 dp apart.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                maxLines = 1
            ) {
                tagList.forEach {
                    // Keying by the tag text ties each chip to its string, so a reordered list
                    // moves chips instead of recomposing them in place.
                    key(it) {
                        Text(
                            text = it,
                            modifier = Modifier
                                .background(BrowserTheme.colors.container, RoundedCornerShape(10.dp))
                                .wrapContentSize(Alignment.Center)
                                .padding(horizontal = 5.dp, vertical = 2.dp),
                            color = BrowserTheme.colors.secondaryText,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center,
                            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                        )
                    }
                }
            }
        }

    }
}
