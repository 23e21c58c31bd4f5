/*
 * A horizontal progress bar whose value follows the page load from 0 to 100. show resets it to 0
 * before making it visible, and hide removes it from the layout.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * Thin page-load progress bar above the web view.
 */
class WebProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }

    fun setWebProgress(newProgress: Int) {
        progress = newProgress
    }

    fun show() {
        progress = 0
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
