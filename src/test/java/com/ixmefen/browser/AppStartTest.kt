/*
 * Checks the app's first screens under Robolectric. The splash shows ServiceDialog: accepting it
 * saves agreementServices and starts MainActivity, and refusing it finishes the splash without
 * starting anything. A logged-out MainActivity sends the Shelf and Shortcut taps to LoginActivity.
 */
package com.ixmefen.browser

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.SplashActivity
import com.ixmefen.browser.view.dialog.ServiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The launcher path: the splash with its consent, then MainActivity and its login-gated tabs. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val fresh = FreshApp()

    /** A fresh install: no login kept by an earlier test in this JVM. */
    @Before
    fun loggedOut() = UserDataHelper.getInstance().deleteUserInfo()

    private fun splashWithConsent(): Pair<SplashActivity, ServiceDialog> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 400 ms of looper time lets the splash show its dialog; the cast fails the test unless a
        // ServiceDialog is shown under that tag.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val dialog = splash.supportFragmentManager.findFragmentByTag("ServiceDialog") as ServiceDialog
        return splash to dialog
    }

    @Test
    fun acceptingTheConsentOpensMainActivityAndIsRemembered() {
        val (splash, dialog) = splashWithConsent()
        dialog.requireView().findViewById<android.view.View>(R.id.tvAgree).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(SettingManager.agreementServices)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        // The next launch goes straight on, without asking again.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("ServiceDialog"))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingTheConsentClosesTheAppWithoutStartingIt() {
        val (splash, dialog) = splashWithConsent()
        dialog.requireView().findViewById<android.view.View>(R.id.tvExit).performClick()
        ShadowLooper.idleMainLooper()

        assertFalse(SettingManager.agreementServices)
        // null means the splash started no activity at all.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aLoggedOutTapOnShelfOrShortcutOpensTheLogin() {
        // Built directly, skipping the splash, with no login kept.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (tab in listOf(R.id.llShelf, R.id.llShortCut)) {
            main.findViewById<android.view.View>(tab).performClick()
            // nextStartedActivity takes the login intent off the queue, so each tab is judged on
            // its own intent, and the tab stays unselected.
            assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertFalse(main.findViewById<android.view.View>(tab).isSelected)
        }
    }
}
