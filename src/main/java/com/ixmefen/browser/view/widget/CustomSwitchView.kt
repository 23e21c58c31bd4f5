/*
 * Draws a 44×24 dp on/off switch as a single image. A tap flips isChecked, whose setter swaps the
 * image, and then reports the new state to the listener.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.melmezo.core.utils.dp2Px
import com.ixmefen.browser.R

class CustomSwitchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The false initializer skips this setter, so init sets the first image; assigning isChecked
     * in code updates the image without calling the listener.
     */
    var isChecked: Boolean = false
        set(value) {
            field = value
            if (field) {
                imageView.setImageResource(R.mipmap.ic_check_checked)
            } else {
                imageView.setImageResource(R.mipmap.ic_check_unchecked)
            }
        }

    /**
     * When this is null, taps still toggle the switch but nobody is told.
     */
    private var listener: OnCheckListener? = null

    fun setCheckListener(listener: OnCheckListener?) {
        this.listener = listener
    }

    private val imageView: ImageView = ImageView(context)

    init {
        imageView.layoutParams = LayoutParams(44.dp2Px(), 24.dp2Px())
        imageView.setImageResource(R.mipmap.ic_check_unchecked)
        addView(imageView)
        imageView.setOnClickListener {
            isChecked = !isChecked
            listener?.onCheckChangeListener(isChecked)
        }
    }

    interface OnCheckListener {
        fun onCheckChangeListener(checked: Boolean)
    }
}
