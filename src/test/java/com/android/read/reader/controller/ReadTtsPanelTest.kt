/*
 * Checks the TTS panel of ReadController. With a stored speed of 50, showing the panel checks the
 * default chip and reports nothing, and tapping chip15 checks it and reports 75 exactly once. The
 * listener is a dynamic proxy that records the argument of each onSetSpeed call and returns null
 * from every method.
 */
package com.android.read.reader.controller

import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.android.read.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.ixmefen.browser.FreshApp
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ReadTtsPanelTest {
    @get:Rule val fresh = FreshApp()

    @Test
    fun ttsPanelShowsTheSavedSpeedAndReportsTheTappedChip() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = RelativeLayout(activity)
        val speeds = mutableListOf<Int>()
        val controller = ReadController(activity, container, false)
        controller.setTtsListener(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReadTtsController.TtsListener::class.java)) { _, method, args ->
            if (method.name == "onSetSpeed") speeds += args[0] as Int
            null
        } as ReadTtsController.TtsListener)
        // The speed is set before the panel is shown, so the checks below see the panel built with
        // this speed.
        controller.updateTtsSpeed(50)
        controller.showTtsController()

        val chips = container.findViewById<ChipGroup>(R.id.cgSpeed)
        assertEquals(6, chips.childCount)
        assertEquals(R.id.chipDefault, chips.checkedChipId)
        // Showing the panel and checking its chip must not report a speed; only the tap does.
        assertTrue(speeds.isEmpty())

        container.findViewById<Chip>(R.id.chip15).performClick()
        assertEquals(R.id.chip15, chips.checkedChipId)
        assertEquals(listOf(75), speeds)
    }
}
