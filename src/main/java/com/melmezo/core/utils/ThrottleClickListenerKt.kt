/*
 * Extension that installs a ThrottleClickListener on the view, replacing any earlier click
 * listener.
 */
@file:JvmName("ThrottleClickListenerKt")

package com.melmezo.core.utils

import android.view.View
import java.util.concurrent.TimeUnit

fun View.throttleClick(
    interval: Long = 500,
    unit: TimeUnit = TimeUnit.MILLISECONDS, block: (View) -> Unit
) {
    setOnClickListener(ThrottleClickListener(interval, unit, block))
}
