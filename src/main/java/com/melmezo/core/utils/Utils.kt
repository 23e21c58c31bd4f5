package com.melmezo.core.utils

import android.app.Application

/**
 * Holds the application for the utils of this package and tracks its activities (ActivityUtils);
 * App.init calls init first.
 */
object Utils {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
        application.registerActivityLifecycleCallbacks(ActivityUtils.callbacks)
    }

    internal fun getApp(): Application = app
}
