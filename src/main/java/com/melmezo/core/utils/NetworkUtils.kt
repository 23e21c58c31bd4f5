/*
 * Reports whether the device is online, using the app's ConnectivityManager.
 */
package com.melmezo.core.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True when the active network is connected.
     */
    @JvmStatic
    fun isConnected(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // If there is no manager or no active network, this gives false.
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
