/*
 * Shows a small rounded badge with one of two fixed labels chosen by isComplete. The completed
 * label uses the theme's container and secondary text colors. The ongoing label draws its text in
 * a fixed color and its background in that same color at 20% alpha. Both branches share font size,
 * padding, corner radius and text style, so they differ only in wording and colors.
 */
package com.ixmefen.browser.compose.ui.books.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixmefen.browser.compose.ui.theme.BrowserTheme

@Composable
fun BookStatus(isComplete: Boolean, modifier: Modifier = Modifier) {
    if (isComplete) {
        // The caller's modifier comes first, then background, then padding, so the rounded fill
        // covers the 3dp by 1dp padding around the text. includeFontPadding = false drops the
        // extra font padding so that 1dp stays tight.
        Text(
            "已完结", modifier = modifier
                .background(
                    BrowserTheme.colors.container,
                    RoundedCornerShape(5.dp)
                )
                .wrapContentSize(align = Alignment.Center)
                .padding(horizontal = 3.dp, vertical = 1.dp),
            color = BrowserTheme.colors.secondaryText,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )
    } else {
        // The same chain is used here, with copy(alpha = 0.2f) giving a faint tint behind
        // full-opacity text of the same color.
        Text(
            "连载中", modifier = modifier
                .background(
                    Color(0xFF6DD400).copy(alpha = 0.2f),
                    RoundedCornerShape(5.dp)
                )
                .wrapContentSize(align = Alignment.Center)
                .padding(horizontal = 3.dp, vertical = 1.dp),
            color = Color(0xFF6DD400),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
        )
    }
}
