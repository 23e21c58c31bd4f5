package com.melmezo.core.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's living activities, oldest first, as reported by the activity lifecycle (Utils.init
 * registers the callbacks).
 */
object ActivityUtils {
    private val activities = ArrayList<Activity>()

    /**
     * Activities between onStart and onStop.
     */
    internal var startedCount = 0
        private set

    internal val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
        }

        override fun onActivityResumed(activity: Activity) {
            // The resumed activity becomes the top one.
            activities.remove(activity)
            activities.add(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }
    }

    @JvmStatic
    fun getActivityList(): List<Activity> = ArrayList(activities)

    /**
     * The most recently resumed activity that is still alive, or null.
     */
    @JvmStatic
    fun getTopActivity(): Activity? = activities.lastOrNull { !it.isFinishing }
}
