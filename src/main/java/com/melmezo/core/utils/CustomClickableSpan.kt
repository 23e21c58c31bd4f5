package com.melmezo.core.utils

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * Clickable text drawn in color, underlined when underline is true.
 */
abstract class CustomClickableSpan(private val color: Int, private val underline: Boolean) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
    }
}
