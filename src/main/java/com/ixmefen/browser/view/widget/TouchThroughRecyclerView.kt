/*
 * Builds a RecyclerView that reports every touch as unhandled. It never dispatches events to
 * itself or its items, so the gesture goes back to the parent.
 */
package com.ixmefen.browser.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TouchThroughRecyclerView : RecyclerView {
    constructor(context: Context) : super(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Returning false on ACTION_DOWN also stops the rest of that gesture from reaching this view.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
