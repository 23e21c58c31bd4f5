package com.melmezo.core.utils

import android.annotation.SuppressLint
import android.provider.Settings

object DeviceUtils {

    /**
     * The device's ANDROID_ID, or "" when the system has none.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidID(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @get:JvmName("androidID")
    val androidID: String
        get() = getAndroidID()
}
