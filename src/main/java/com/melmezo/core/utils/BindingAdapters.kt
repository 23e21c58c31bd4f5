/*
 * Adds layout attributes for data binding. Each static method is called with the view and the
 * bound value, and it sets visibility, typeface, a click handler, a Glide image or a slide
 * animation. The methods share no state.
 */
package com.melmezo.core.utils

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

object BindingAdapters {
    @JvmStatic
    @BindingAdapter("visibleOrGone")
    fun setVisibleOrGone(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter("visibleOrInvisible")
    fun setVisibleOrInvisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    @BindingAdapter("textBold")
    fun setTextBold(view: TextView, bold: Boolean) {
        view.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    @JvmStatic
    @BindingAdapter("clickListener")
    fun setClickListener(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
    }

    /**
     * Clicks within 500 ms of the last handled one are dropped.
     */
    @JvmStatic
    @BindingAdapter("throttleClickListener")
    fun setThrottleClickListener(view: View, listener: View.OnClickListener?) {
        // A null listener clears the click handler. Otherwise the listener is wrapped, and
        // ThrottleClickListener decides which clicks pass through.
        view.setOnClickListener(listener?.let { ThrottleClickListener { v -> it.onClick(v) } })
    }

    /**
     * Loads a resource id, path or url through Glide, with the given placeholder and error images.
     */
    @JvmStatic
    @BindingAdapter(value = ["imageSrc", "placeholder", "error"], requireAll = false)
    fun loadImageWithHolder(view: ImageView, src: Any?, placeholder: Drawable?, error: Drawable?) {
        // requireAll false lets a layout set imageSrc without a placeholder or error image.
        Glide.with(view).load(src).placeholder(placeholder).error(error).into(view)
    }

    /**
     * Slides the view up from the bottom to show it, and back down to hide it.
     */
    @JvmStatic
    @BindingAdapter("bottomShowHide")
    fun toggleViewBottomShowHideAnimation(view: View, show: Boolean) {
        // Hiding a view that is already gone or invisible does nothing, so no animation runs.
        if (!show && view.visibility != View.VISIBLE) return
        if (show) {
            view.animate().cancel()
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
                // A hidden view starts one full height below its place before sliding to 0; for
                // example, a 120 px view starts 120 px lower.
                view.translationY = view.height.toFloat()
            }
            view.animate().translationY(0f).setDuration(200).setListener(null).start()
        } else {
            // GONE is set only after the 200 ms slide ends, so the view stays visible while it
            // moves out.
            view.animate().translationY(view.height.toFloat()).setDuration(200)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
