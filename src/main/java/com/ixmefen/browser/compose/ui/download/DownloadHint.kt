/*
 * Provides two small pieces for the download lists: a hint shown when a list is empty and a
 * hairline divider. Both take only resource ids or a modifier, and both read their colours from
 * the core module's resources.
 */
package com.ixmefen.browser.compose.ui.download

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melmezo.core.R as CoreR
import com.ixmefen.browser.compose.ui.common.ImmutableImage

/**
 * A picture with a line of text under it, for an empty list.
 */
@Composable
fun TextHintView(@StringRes stringResId: Int, @DrawableRes imageResId: Int, modifier: Modifier = Modifier) {
    // The content starts 120dp below the top and is not centred vertically. The hint therefore
    // keeps the same place whatever height the column is given.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 120.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The picture is a 120dp square. The text sits 12dp below it in the core secondary text
        // colour.
        ImmutableImage(id = imageResId, modifier = Modifier.size(120.dp))
        Text(
            text = stringResource(stringResId),
            modifier = Modifier.padding(top = 12.dp),
            color = colorResource(CoreR.color.second_text_color),
            fontSize = 14.sp
        )
    }
}

/**
 * A thin line between a list header and its rows.
 */
@Composable
fun DividerCompose(modifier: Modifier = Modifier) {
    // Full width and 0.5dp high, filled with the core line colour. The caller's modifier comes
    // first, so padding in it insets the line.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(colorResource(CoreR.color.mainLineColor))
    )
}
