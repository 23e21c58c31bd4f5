package com.melmezo.core.utils

object AppUtils {

    /**
     * True while one of the app's activities is started.
     */
    @JvmStatic
    fun isAppForeground(): Boolean = ActivityUtils.startedCount > 0
}
