/*
 * Draws one square, rounded swatch in a lazy grid for the color at index. It reports taps through
 * colorClick with that color's string, and overlays a centered checkmark image when the color
 * equals selectColor.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.common.ImmutableImage

@Composable
fun LazyGridItemScope.ColorSelectorItem(
    items: List<String>,
    colorClick: (String) -> Unit,
    selectColor: String,
    index: Int,
) {
    // The same string drives the fill, the click callback and the selection check.
    val elementColor = items[index]
    // parseColor needs the '#' prefix, so a value like FFE02020 becomes #FFE02020 and is read with
    // alpha first; a malformed string throws.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(android.graphics.Color.parseColor("#$elementColor")),
                RoundedCornerShape(4.dp))
            .aspectRatio(1f)
            .clickable {
                colorClick(elementColor)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Checkmark on the currently selected color
        if (selectColor == elementColor) {
            // Matching is exact string equality, so differing letter case in the hex would leave
            // the swatch unmarked.
            ImmutableImage(id = R.mipmap.ic_white_duihao, modifier = Modifier.align(Alignment.Center))
        }
    }
}
