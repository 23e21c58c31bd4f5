package com.melmezo.core.utils

import android.annotation.SuppressLint
import android.app.Application

/**
 * Holds the application for the utils of this package and tracks its activities (ActivityUtils);
 * App.init calls init. Until then the utils reach the running application through ActivityThread,
 * so settings can be read earlier in Application.onCreate.
 */
object Utils {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
        application.registerActivityLifecycleCallbacks(ActivityUtils.callbacks)
    }

    @SuppressLint("PrivateApi")
    internal fun getApp(): Application {
        if (!::app.isInitialized) {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        }
        return app
    }
}
