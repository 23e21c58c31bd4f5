/*
 * Stacks an image over a text view of the same size. The letter shows through until the loader
 * puts a drawable into the image.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melmezo.core.utils.GlideUtils

/**
 * Site icon: the first letter of the site name, covered by the favicon once it loads.
 */
class WebIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val tvName = TextView(context).apply { gravity = Gravity.CENTER }
    private val ivIcon = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }

    init {
        addView(tvName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(ivIcon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setIcon(url: Any?, name: String?) {
        // Takes the first character after trimming, so " news" gives "n". A null or blank name
        // gives empty text.
        tvName.text = name?.trim()?.take(1) ?: ""
        // Clears the previous icon first, so a reused view does not show the old site's image
        // while the new one loads.
        ivIcon.setImageDrawable(null)
        GlideUtils.load(context, url, ivIcon)
    }
}
