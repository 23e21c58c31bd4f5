package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.compose.ui.common.ImmutableImage

@Composable
fun SquareShotCutItem(
    color: String,
    name: String,
    desc: String,
    imageType: Int,
    shortcutPinned: Boolean,
    position: Int,
    shortcutId: Int,
    shortcutCount: Int,
    translateLang: String,
    moreClick: (ShortCutMoreAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // aspectRatio(1f) makes the tile as tall as it is wide, and the weights below share out that
    // fixed height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(
                // color is a hex string without the leading '#'
                color = if (color.isBlank()) colorResource(id = com.melmezo.core.R.color.MainColor) else Color(
                    android.graphics.Color.parseColor("#${color}")
                ),
                shape = RoundedCornerShape(10.dp)
            )
            .padding(start = 16.dp, top = 19.dp, end = 10.dp, bottom = 19.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
        ) {
            // The "image" key must match the key in inlineContent. Only imageType 1 places the
            // icon, and the two spaces separate it from the name.
            val text = buildAnnotatedString {
                if (imageType == 1) {
                    appendInlineContent("image")
                    append("  ${name}")
                } else {
                    append(name)
                }
            }
            val inlineContent = mapOf(
                Pair(
                    "image",
                    InlineTextContent(
                        Placeholder(
                            width = 18.sp,
                            height = 18.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) { ImmutableImage(R.mipmap.ic_game) }
                )
            )
            // After the 10dp spacer, the name gets one third of the column height and the
            // description two thirds. For a 120dp tile, 120 - 38 padding - 10 = 72dp, split as
            // 24dp and 48dp.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                inlineContent = inlineContent,
                text = text,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(10.dp))
            // wrapContentHeight(Bottom) pins the description to the bottom of its share, and a
            // blank desc shows "-".
            Text(
                modifier = Modifier
                    .weight(2f)
                    .wrapContentHeight(Alignment.Bottom),
                text = desc.ifBlank {
                    "-"
                },
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.width(5.dp))
        Column {
            // Whether the more-actions popup is shown
            var state by remember { mutableStateOf(false) }
            ImmutableImage(
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        // Only this tap opens the popup, and onDismiss is the only path that
                        // closes it.
                        state = true
                    },
                resId = R.mipmap.ic_white_three_dot_more,
            )
            // translateLang is passed by position among named arguments, so it must stay in the
            // slot of its parameter.
            ShortCutMorePopContent(
                pinned = shortcutPinned,
                position = position,
                imageType = imageType,
                id = shortcutId,
                isMoreMenuOpen = state,
                cells = shortcutCount,
                translateLang,
                onDismiss = {
                    state = false
                },
                onActionClick = moreClick
            )
        }
    }
}
