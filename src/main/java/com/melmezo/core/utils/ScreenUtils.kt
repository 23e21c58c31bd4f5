package com.melmezo.core.utils

object ScreenUtils {

    /**
     * Screen width in px for the current orientation.
     */
    @JvmStatic
    fun getScreenWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels

    /**
     * Screen height in px for the current orientation.
     */
    @JvmStatic
    fun getScreenHeight(): Int = Utils.getApp().resources.displayMetrics.heightPixels
}
