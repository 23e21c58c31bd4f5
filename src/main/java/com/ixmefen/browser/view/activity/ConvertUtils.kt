package com.ixmefen.browser.view.activity

import android.app.Activity
import android.view.WindowManager

/**
 * Reads the window's bar state, for the reader's status-bar and full-screen settings.
 */
object ConvertUtils {
    fun isStatusBarVisible(activity: Activity): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0

    fun isFullScreen(activity: Activity): Boolean =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
}
