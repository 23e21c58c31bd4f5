/*
 * Wraps Material3 Text in a set of composables that each fix one color resource and one typography
 * style, so a call site picks a look by choosing a function instead of passing colors and sizes.
 * The body and label tiers come in main, second and third text colors, using bodyLarge and
 * labelMedium. A labelSmall tier repeats those three colors, and a titleMedium tier exists only in
 * the main color. Two more functions add a main-color body text and a red error label. Every
 * wrapper passes modifier, alignment, overflow, line limit and layout callback on to Text
 * unchanged, and none holds state, so they can be called in any order.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.melmezo.core.R

/**
 * 主颜色文本
 */
@Composable
fun BodyMainColorText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    decoration: TextDecoration? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This color comes from com.melmezo.core.R, while the neutral text colors come from
    // com.android.read.R. The default Ellipsis only matters when a caller lowers maxLines, since
    // with Int.MAX_VALUE lines there is nothing to cut.
    Text(
        text = text,
        color = colorResource(id = R.color.MainColor),
        textDecoration = decoration,
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * 主文本
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle(),
    weight: FontWeight = FontWeight.Normal,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // BodyText is the only wrapper that takes a caller style and a font weight, and it reads only
    // the font size from bodyLarge. The theme's line height, letter spacing and other bodyLarge
    // attributes are therefore not applied unless the caller's style carries them.
    val textSize = MaterialTheme.typography.bodyLarge.fontSize
    // Color and weight are written into a copy of the caller's style, replacing any color or
    // weight it had. fontSize is passed as its own argument, and Text lets that override the
    // style's size, so a caller style of 20.sp still renders at bodyLarge's size. The default
    // TextStyle() is empty, so when no style is given, no text style inherited from the
    // surrounding content applies either.
    Text(
        text = text,
        style = style.copy(
            color = colorResource(id = com.android.read.R.color.main_text_color),
            fontWeight = weight
        ),
        fontSize = textSize,
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
    )
}

/**
 * 次要文本
 */
@Composable
fun BodySecondText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // Unlike BodyText, this passes the whole bodyLarge style, so line height and spacing follow
    // the theme. Only the color, second_text_color from com.android.read.R, sets it apart from
    // BodyLightText.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.second_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * 浅色文本
 */
@Composable
fun BodyLightText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This matches BodySecondText except for the third_text_color resource. A change to shared
    // defaults such as overflow has to be made in both to keep the body tier consistent.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.third_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * 错误文本
 */
@Composable
fun ErrorText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // Error text uses the label size, labelMedium, not a body style, and its red also comes from
    // com.melmezo.core.R.
    Text(
        text = text,
        color = colorResource(id = R.color.red),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * 主文本
 */
@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // The main text color at labelMedium is the same size ErrorText uses. A label and an error
    // message placed together therefore match in size and differ only in color.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.main_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * 次要文本
 */
@Composable
fun LabelSecondText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This is the second-color member of the labelMedium tier. The three label wrappers differ
    // only in the color resource they read.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.second_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * 浅色文本
 */
@Composable
fun LabelLightText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This is the third-color member of the labelMedium tier, using the same resource as
    // BodyLightText at the smaller label size.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.third_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelMedium
    )
}

/**
 * small 主要
 */
@Composable
fun LabelSmallText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // The small tier mirrors the three label colors but uses labelSmall instead of labelMedium.
    // This one uses the main text color.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.main_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * small 次要
 */
@Composable
fun LabelSecondSmallText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This is the second-color small label, matching LabelSecondText except for the labelSmall
    // style.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.second_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * small浅色
 */
@Composable
fun LabelLightSmallText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    // This is the third-color small label. It is the last of the nine neutral wrappers, which vary
    // only by color resource and by bodyLarge, labelMedium or labelSmall.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.third_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * 标题文本
 */
@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    align: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {

    // This is the only title wrapper, and it is main-color only. Because it takes titleMedium
    // straight from the theme, any heading size change belongs in the theme's typography rather
    // than here.
    Text(
        text = text,
        color = colorResource(id = com.android.read.R.color.main_text_color),
        modifier = modifier,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = align,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.titleMedium
    )
}
