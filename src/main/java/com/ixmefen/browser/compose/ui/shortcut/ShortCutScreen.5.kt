package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.ixmefen.browser.bean.ShortCutMoreAction
import com.ixmefen.browser.compose.ui.common.ImmutableImage

// One shortcut tile: tinted background, a title with an optional inline image,
// a description and a "more" button that opens the action popup.
@Composable
fun ShotCutItem(
    color: String,
    name: String,
    desc: String,
    imageType: Int,
    top: Boolean,
    index: Int,
    count: Int,
    position: Int,
    translateLang: String,
    moreClick: (ShortCutMoreAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val realColor = if (color.isBlank()) {
        colorResource(id = com.melmezo.core.R.color.MainColor)
    } else {
        // The color is expected without a leading '#', for example "FF5722" becomes "#FF5722".
        // parseColor throws on any string it cannot parse, and only a blank value falls back to
        // MainColor.
        val colorValue = "#$color"
        Color(android.graphics.Color.parseColor(colorValue))
    }
    // The same radius serves as the corner radius, the end padding and the gap between the two
    // text lines.
    val rad = 10.dp

    // IntrinsicSize.Min bounds the row to its content height, so the fillMaxHeight on the text
    // column has a finite height to fill.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)  // 内容的最小高度
            .background(realColor, RoundedCornerShape(rad))
            .padding(start = 16.dp, top = 15.dp, end = rad, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val annotatedText = buildAnnotatedString {
                if (imageType == 1) {
                    // The "image" key must match the key in inlineContentMap, or no placeholder
                    // space is reserved.
                    appendInlineContent("image")
                    // The two leading spaces put a gap between the inline image and the name.
                    append("  $name")
                } else {
                    append(name)
                }
            }
            val inlineContentMap = mapOf(
                "image" to InlineTextContent(
                    Placeholder(18.sp, 18.sp, PlaceholderVerticalAlign.TextCenter)
                ) {

                }
            )
            Text(
                text = annotatedText,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,  // 不自动换行
                maxLines = 1,  //  可选控制最大行数
                inlineContent = inlineContentMap
            )
            Spacer(modifier = Modifier.height(rad))
            // A blank description shows "-" so the second line still takes up its height.
            val realDesc = if (desc.isBlank()) "-" else desc
            Text(
                text = realDesc,
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,  // 不自动换行
                maxLines = 1  //  可选控制最大行数
            )
        }
        Spacer(modifier = Modifier.width(5.dp))

        Column(modifier = Modifier){
            // Popup visibility is kept per tile and survives recomposition.
            val showPop = remember { mutableStateOf(false) }
            ImmutableImage(
                com.ixmefen.browser.R.mipmap.ic_white_three_dot_more,
                modifier = Modifier
                    .size(20.dp)
                    .clickable {
                        showPop.value = true
                    }
            )
            ShortCutMorePopContent(
                top,
                index,
                imageType,
                count,
                showPop.value,
                position,
                translateLang,
                {
                    // Resetting on dismiss lets the next tap open the popup again.
                    showPop.value = false
                },
                moreClick
            )
        }
    }
}
