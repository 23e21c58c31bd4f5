package com.ixmefen.browser

import com.android.read.utils.SettingManager
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.LocalTtsPresenter
import com.ixmefen.browser.view.read.MicrosoftPresenter
import com.ixmefen.browser.view.read.XfOnlinePresenter2
import io.github.whitemagic2014.tts.TTSVoice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Listening (jobs 57 to 59): the engine that reads is chosen by the saved type and voice. */
@RunWith(RobolectricTestRunner::class)
class ListenJobsTest {
    @Test
    fun theEngineFollowsTheSavedVoiceEdgeVoicesGoToTheEdgeEngineOthersToTheServer() {
        val settings = SettingManager.getInstance()
        assertTrue(AbsTTSPresenter.getTTSPresenter(6) is LocalTtsPresenter)
        settings.saveTTSReadVoicer(5, TTSVoice.provides().first().shortName)
        assertTrue(AbsTTSPresenter.getTTSPresenter(5) is MicrosoftPresenter)
        settings.saveTTSReadVoicer(5, "xiaoxiao")
        assertTrue(AbsTTSPresenter.getTTSPresenter(5) is XfOnlinePresenter2)
        assertEquals(5, settings.getTTSType())
    }
}
