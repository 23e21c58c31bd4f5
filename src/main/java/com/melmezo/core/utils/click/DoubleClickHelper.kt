package com.melmezo.core.utils.click

import android.view.View

/**
 * Click listeners that ignore a second tap following the first too quickly.
 */
object DoubleClickHelper {
    private const val INTERVAL = 500L

    /**
     * Runs block on a click of view, unless the previous accepted click was less than 500 ms ago.
     */
    @JvmStatic
    fun click(view: View, block: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - last >= INTERVAL) {
                last = now
                block(it)
            }
        }
    }
}
