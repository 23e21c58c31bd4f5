/*
 * Draws a one-line page header. When isTab is true it builds a 48dp bar with a back button at the
 * start, a bold title and a caller-supplied end slot, followed by a divider; otherwise it hands
 * title, modifier and endContent to HomeTitleBar. The textAlign value picks one of two tab
 * layouts: an overlapping Box for centered titles and a Row for every other alignment. The
 * caller's modifier applies to the 48dp bar itself, not to the outer Column that also holds the
 * divider.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.android.read.R
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * 居中 Title 的公用标题栏
 */
@Composable
fun TabTitleBar(
    isTab: Boolean,
    title: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Center,
    onBackClick: () -> Unit = {},
    endContent: @Composable () -> Unit
) {
    if (isTab) {
        Column(
            modifier = Modifier
        ) {
            // Center uses a Box so the title is centered on the full bar width, however wide the
            // back button or end slot are; a Row would center it only within the space left
            // between them.
            if (textAlign == TextAlign.Center) {
                Box(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(48.dp)
                ) {
                    // Padding comes before size and clickable, so the 4dp start gap lies outside
                    // the 48dp touch area, while the 20dp icon sits centered inside that area.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 4.dp)
                            .size(48.dp)
                            .clickable {
                                onBackClick.invoke()
                            }
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.ic_back),
                            contentDescription = "返回",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(20.dp)
                        )
                    }
                    // Here the title is limited only by the bar width, so the ellipsis appears
                    // only once the title is wider than the whole bar.
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = BrowserTheme.colors.primaryText,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = textAlign,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The end slot is pinned to the right edge with a 12dp inset and takes the
                    // size of its own content.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 12.dp)
                    ) {
                        endContent()
                    }
                }
            } else {
                // For any alignment other than Center, the parts are laid out left to right and
                // vertically centered.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(48.dp)
                            .clickable {
                                onBackClick.invoke()
                            }
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.ic_back),
                            contentDescription = "返回",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(20.dp)
                        )
                    }
                    // weight(1f) gives the title all the width left after the 52dp back button
                    // area and the end slot, so a long title is cut with an ellipsis before it
                    // reaches either; textAlign then places the text within that space.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = BrowserTheme.colors.primaryText,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = textAlign,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Box(
                        modifier = Modifier
                            .padding(end = 12.dp)
                    ) {
                        endContent()
                    }
                }
            }
            // The divider is drawn under both tab layouts.
            LineDivider(Modifier)
        }
    } else {
        // The non-tab path passes on neither onBackClick nor textAlign.
        HomeTitleBar(title, modifier, endContent)
    }
}
