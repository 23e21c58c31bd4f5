/*
 * Stacks a centered progress bar and an error text in one frame and switches between three states.
 * Loading shows the bar, error shows the message, and hideLoading hides the whole view. Both show
 * calls make the view visible first, so either one can follow hideLoading.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible

/**
 * Loading / error cover over a list. A tap on the error text runs the retry listener.
 */
class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context)
    private val tvError = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Null until setListener is called; before that, tapping the error text does nothing.
     */
    private var listener: (() -> Unit)? = null

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(tvError, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        tvError.setOnClickListener { listener?.invoke() }
        // The view starts in the loading state, with the bar shown and the text hidden.
        tvError.gone()
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun showLoading() {
        visible()
        progressBar.visible()
        tvError.gone()
    }

    fun showError(msg: String) {
        visible()
        progressBar.gone()
        tvError.text = msg
        tvError.visible()
    }

    fun hideLoading() {
        // Only the outer view is hidden. The bar and the text keep their own visibility until the
        // next show call changes it.
        gone()
    }
}
