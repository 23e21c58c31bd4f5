package com.ixmefen.browser

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.Timer
import kotlin.concurrent.schedule

/**
 * The one clean-up of every Robolectric test (`@get:Rule val fresh = FreshApp()`): the test JVM outlives a test, and
 * so do Compose's main dispatcher and whatever an activity that was never destroyed still holds (a composition whose
 * endless spinner asks for frames, an observer of the app's shared LiveData).
 * - Before the test, Compose's dispatcher counts no dispatch that an earlier test's looper dropped.
 * - After it, each activity that the test left is destroyed and each window that it left is closed, which ends the
 *   compositions and their recomposers.
 * - A test that runs past [minutes] fails with what its threads were doing; if its main thread takes no task then,
 *   the test JVM stops a minute later, so a stuck run fails in minutes.
 */
class FreshApp(private val minutes: Long = 5) : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            unstickComposeDispatcher()
            val app = RuntimeEnvironment.getApplication()
            val live = LinkedHashMap<Activity, Boolean>() // each activity that is not destroyed, and whether it is resumed
            val tracker = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, state: Bundle?) { live[activity] = false }
                override fun onActivityResumed(activity: Activity) { live[activity] = true }
                override fun onActivityPaused(activity: Activity) { live[activity] = false }
                override fun onActivityDestroyed(activity: Activity) { live.remove(activity) }
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            }
            app.registerActivityLifecycleCallbacks(tracker)
            val main = Handler(Looper.getMainLooper())
            val stuck = watchdog.schedule(minutes * 60_000) {
                val threads = Thread.getAllStackTraces().entries.joinToString("\n") { (t, stack) -> "$t\n  " + stack.joinToString("\n  ") }
                System.err.println("${description.displayName} ran past $minutes minutes; its threads:\n$threads")
                main.postAtFrontOfQueue { throw AssertionError("${description.displayName} ran past $minutes minutes") }
            }
            val halt = watchdog.schedule((minutes + 1) * 60_000) {
                System.err.println("${description.displayName}: the main thread took no task for a minute; the test JVM stops")
                Runtime.getRuntime().halt(3)
            }
            try {
                base.evaluate()
            } finally {
                app.unregisterActivityLifecycleCallbacks(tracker)
                val instrumentation = InstrumentationRegistry.getInstrumentation()
                live.entries.reversed().forEach { (activity, resumed) ->
                    runCatching {
                        if (resumed) instrumentation.callActivityOnPause(activity)
                        instrumentation.callActivityOnDestroy(activity)
                    }
                }
                windows().forEach { runCatching { WindowManagerGlobal.getInstance().removeView(it, true) } }
                runCatching { ShadowLooper.idleMainLooper() } // the recomposers that were cancelled end
                stuck.cancel()
                halt.cancel()
            }
        }
    }

    private companion object {
        val watchdog = Timer("FreshApp watchdog", true)
    }
}
