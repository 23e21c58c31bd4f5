package com.melmezo.core.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

/**
 * Builds styled text for one TextView: each append starts a segment, and the set* calls that
 * follow style that segment. create() puts the text on the view.
 */
class SpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var segmentStart = 0
    private var hasClickSpan = false

    fun append(text: CharSequence?): SpanUtils = apply {
        segmentStart = builder.length
        builder.append(text ?: "")
    }

    fun setForegroundColor(color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setFontSize(size: Int, isSp: Boolean): SpanUtils = span(AbsoluteSizeSpan(size, isSp))

    fun setBold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    fun setUnderline(): SpanUtils = span(UnderlineSpan())

    fun setClickSpan(clickSpan: ClickableSpan): SpanUtils = apply {
        hasClickSpan = true
        span(clickSpan)
    }

    /**
     * Sets the text on the view; with a click span the view gets link movement so taps reach it.
     */
    fun create(): SpannableStringBuilder {
        if (hasClickSpan) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = 0
        }
        textView.text = builder
        return builder
    }

    private fun span(what: Any): SpanUtils = apply {
        builder.setSpan(what, segmentStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils(textView)
    }
}

/**
 * Appends text at size sp in the colour resource colorRes.
 */
fun SpanUtils.addText(context: Context, text: CharSequence?, size: Int, colorRes: Int): SpanUtils {
    return append(text).setFontSize(size, true).setForegroundColor(context.colorInt(colorRes))
}
