/*
 * Click listener that runs block only when more than interval, converted to milliseconds, has
 * passed since the last accepted click.
 */
package com.melmezo.core.utils

import android.view.View
import java.util.concurrent.TimeUnit

/**
 * 防止快速连点造成的多次触发事件
 */
class ThrottleClickListener(
    private val interval: Long = 500,
    private val unit: TimeUnit = TimeUnit.MILLISECONDS,
    private var block: (View) -> Unit
) : View.OnClickListener {
    private var lastTime: Long = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Ignored clicks do not move lastTime.
        if (now - lastTime > unit.toMillis(interval)) {
            lastTime = now
            block.invoke(v)
        }
    }
}
