/*
 * Reports whether the device runs API level 21 (Lollipop) or newer.
 */
package com.ixmefen.browser.utils

import android.os.Build

object AndroidUtil {
    val isLolliPopOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
