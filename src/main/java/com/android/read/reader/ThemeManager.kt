package com.android.read.reader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.core.content.ContextCompat
import com.android.read.R
import com.android.read.utils.ReadApp

/**
 * The reader's page themes, by index: 0 to 9 are plain colours (R.color.read_theme0..9), 10 to 16
 * paper images (R.drawable.read_theme10..16). Themes 0 to 3 are the dark (night) ones.
 */
object ThemeManager {
    private val colors = intArrayOf(
        R.color.read_theme0, R.color.read_theme1, R.color.read_theme2, R.color.read_theme3,
        R.color.read_theme4, R.color.read_theme5, R.color.read_theme6, R.color.read_theme7,
        R.color.read_theme8, R.color.read_theme9
    )
    private val drawables = intArrayOf(
        R.drawable.read_theme10, R.drawable.read_theme11, R.drawable.read_theme12, R.drawable.read_theme13,
        R.drawable.read_theme14, R.drawable.read_theme15, R.drawable.read_theme16
    )

    @JvmStatic
    fun isNightTheme(theme: Int): Boolean = theme in 0..3

    /**
     * Paints the theme as the view's background. An unknown theme leaves the view as it is.
     */
    @JvmStatic
    fun setReaderTheme(theme: Int, view: View) {
        when (theme) {
            in colors.indices -> view.setBackgroundColor(ContextCompat.getColor(view.context, colors[theme]))
            in 10 until 10 + drawables.size -> view.setBackgroundResource(drawables[theme - 10])
        }
    }

    /**
     * A new bitmap of the theme's page background (the caller may recycle it), or null for an
     * unknown theme. A colour theme gives a small bitmap of that colour, which the renderers
     * stretch over the page.
     */
    @JvmStatic
    fun getDrawable(theme: Int): Bitmap? {
        val context = ReadApp.getContext()
        return when (theme) {
            in colors.indices -> Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).apply {
                eraseColor(ContextCompat.getColor(context, colors[theme]))
            }
            in 10 until 10 + drawables.size -> BitmapFactory.decodeResource(context.resources, drawables[theme - 10])
            else -> null
        }
    }
}
