package com.melmezo.core.utils

import android.app.Application

/**
 * Holds the application for the utils of this package; App.init calls init first.
 */
object Utils {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    internal fun getApp(): Application = app
}
