/*
 * Shows a string that collapses to a fixed number of lines with a styled, clickable ellipsis label
 * and expands to the full text with a collapse label when tapped. The first layout draws the plain
 * text. Its layout callback records any overflow and where the last allowed line ends. That state
 * change recomposes, which rebuilds the annotated string with the cut text and the label.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

const val DEFAULT_MINIMUM_TEXT_LINE = 3

@Composable
fun ExpandableText(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    fontStyle: FontStyle? = null,
    maxLines: Int = DEFAULT_MINIMUM_TEXT_LINE,
    ellipsisText: String = "... 显示",
    ellipsisStyle: SpanStyle = SpanStyle(
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.W500,
    ),
    collapseText: String = " 隐藏",
    collapseStyle: SpanStyle = ellipsisStyle,
    textAlign: TextAlign? = null,
) {
    // Keyed on text, so new text starts collapsed and is measured for overflow again.
    var expanded by remember(text) { mutableStateOf(false) }
    var hasOverflow by remember(text) { mutableStateOf(false) }
    // Not keyed on text: it is only read while hasOverflow is true, and the layout callback sets
    // both together, so a stale value from earlier text is never used.
    var visibleEnd by remember { mutableIntStateOf(0) }
    // Text that fits is never clickable, because the toggle is enabled only after overflow has
    // been seen.
    Box(
        modifier = Modifier.clickable(
            enabled = hasOverflow,
            onClick = {
                expanded = !expanded
            }
        ).then(modifier),
    ) {
        val annotatedText: AnnotatedString = buildAnnotatedString {
            if (hasOverflow) {
                if (!expanded) {
                    // Cut the visible part so the ellipsis label fits, trimming trailing blanks and dots
                    val adjustText = text.substring(startIndex = 0, endIndex = visibleEnd)
                        .dropLast(ellipsisText.length)
                        .dropLastWhile { Character.isWhitespace(it) || it == '.' }
                    // For example, if visibleEnd is 120 and the label is 6 characters, 114
                    // characters are kept before trimming, so the label lands inside the last
                    // visible line.
                    append(adjustText)
                    withStyle(ellipsisStyle) {
                        append(ellipsisText)
                    }
                } else {
                    append(text)
                    withStyle(collapseStyle) {
                        append(collapseText)
                    }
                }
            } else {
                append(text)
            }
        }

        Text(
            modifier = textModifier
                .fillMaxWidth()
                .animateContentSize(),
            fontSize = fontSize,
            fontStyle = fontStyle,
            text = annotatedText,
            textAlign = textAlign,
            maxLines = if (expanded) Int.MAX_VALUE else maxLines,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.hasVisualOverflow &&
                    textLayoutResult.lineCount >= maxLines
                ) {
                    hasOverflow = true
                    // The line index is zero-based, so with the default of 3 this is the end
                    // offset of the third line.
                    visibleEnd = textLayoutResult.getLineEnd(maxLines - 1)
                }
            },
            style = textStyle,
        )
    }
}
