package com.ixmefen.browser

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import com.android.read.utils.Constant
import com.ixmefen.browser.ListenSupport.settle
import com.ixmefen.browser.ListenSupport.tapCenter
import com.ixmefen.browser.ListenSupport.texts
import com.ixmefen.browser.ListenSupport.until
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.EmptyActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.ReadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale
import com.android.read.R as ReadR

/** Listening (jobs 53 to 55, 57, 59, 60): from the reader's listen button, with each engine. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = [ShadowWavExtractor::class])
class ListenJobsTest {
    @org.junit.Before
    fun freshStatics() = ListenSupport.freshStatics()

    private val context = RuntimeEnvironment.getApplication()

    /**
     * A downloaded book of two short chapters, opened in the reader as the Download tab opens a
     * book file (its row, then ReadActivity on the file).
     */
    private fun openBook(server: StandInServer): ReadActivity {
        SettingManager.saveApiUrl(server.url)
        SettingManager.agreementServices = true
        val file = File(File(Constant.DIR_DOWNLOAD).apply { mkdirs() }, "rain.txt")
        file.writeText("第一章 雨夜\n\n他走进了门。然后坐下来，看着窗外的雨。\n\n第二章 天晴\n\n雨停了。他站起来，走了出去。\n")
        appDb.bookDao.insert(com.ixmefen.browser.bean.Book(bookUrl = file.path, name = file.name,
            coverUrl = com.ixmefen.browser.utils.localBook.LocalBook.getCoverPath(file.path), type = 256))
        val shelfBook = com.ixmefen.browser.bean.ShelfBook().apply {
            attach = com.ixmefen.browser.bean.BookAttach(a_name = file.name,
                a_checkCode = com.ixmefen.browser.http.MD5Util.md5Encode16(server.url + "download/rain.txt"))
        }
        val intent = Intent(context, ReadActivity::class.java).putExtra("url", file.path).putExtra("startRead", false)
            .putExtra("localFile", true).putExtra("shelfBook", shelfBook)
        val read = Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get()
        settle(2000)
        return read
    }

    private fun listen(read: ReadActivity) {
        tapCenter(read)
        settle()
        read.findViewById<View>(ReadR.id.llListener).performClick()
        settle(2000)
    }

    /** The device's one text-to-speech engine, which speaks Chinese. */
    private fun installEngine() {
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                packageName = "com.example.tts"; name = "com.example.tts.Engine"
                applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM; packageName = "com.example.tts" }
            }
        }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info)
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
    }

    /** The foreground service as the system runs it once the reader has asked for it. */
    private fun runService(): TtsService {
        val intent = generateSequence { shadowOf(context).nextStartedService }
            .first { it.component!!.className == TtsService::class.java.name }
        return Robolectric.buildService(TtsService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun theLocalEngineReadsSentenceBySentenceAndTheNotificationAndMediaButtonsDriveIt() = StandInServer().use { server ->
        installEngine()
        val read = openBook(server)
        listen(read)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        until("the first sentence is spoken", on = read) { tts.spokenTextList.isNotEmpty() }
        assertTrue(tts.spokenTextList.first(), tts.spokenTextList.first().contains("他走进了门"))

        // The engine says each piece done; the next one follows, and the page's end moves on to chapter two.
        tts.utteranceProgressListener.onStart("1")
        repeat(4) {
            tts.utteranceProgressListener.onDone("1")
            settle(500)
        }
        until("chapter two is read", on = read) { tts.spokenTextList.any { it.contains("雨停了") } }

        // The service shows the reading in its notification; its tap goes through EmptyActivity.
        runService()
        settle()
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        until("the notification", on = read) { manager.allNotifications.any { it.actions?.any { a -> a.title == "暂停" } == true } }
        val notification = manager.allNotifications.last()
        assertEquals(EmptyActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // Its pause button goes through the media-button receiver and the reader's control receiver.
        notification.actions.first { it.title == "暂停" }.actionIntent.send()
        settle()
        assertEquals("继续", read.findViewById<TextView>(ReadR.id.tvPause).text.toString())

        // Its close (the delete intent) stops the reading.
        notification.deleteIntent.send()
        settle()
        assertTrue(texts(read).toString(), org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "已退出听书")
    }

    /** The rows of a table of the server's store. */
    private fun rows(server: StandInServer, table: String): List<Map<String, Any?>> =
        (com.alibaba.fastjson.JSON.parseObject(server.store.readText()).getJSONArray(table) ?: emptyList<Any>())
            .map { @Suppress("UNCHECKED_CAST") (it as Map<String, Any?>) }

    @Test
    fun aServerVoiceChosenInThePickerSpeaksEachSentenceFromTheServer() = StandInServer().use { server ->
        installEngine()
        val read = openBook(server)
        listen(read)

        // The picker lists the server's Chinese voices; the chosen one is saved and used.
        read.findViewById<View>(ReadR.id.tvVoice).performClick()
        settle()
        assertTrue(texts(read).toString(), texts(read).containsAll(listOf("晓晓", "云希")))
        ListenSupport.shot("voice-picker", read)
        ListenSupport.tapView(read, "晓晓")
        settle()
        assertEquals("xiaoxiao", com.android.read.utils.SettingManager.getInstance().getTTSReadVoicer(5))

        // Each sentence is asked of the voice's URL, and its audio played; chapter two follows.
        until("the first sentence is asked for", on = read) { rows(server, "tts_requests").any { it["content"].toString().contains("他走进了门") } }
        assertEquals("xiaoxiao", rows(server, "tts_requests").first()["key"])
        until("chapter two is asked for", on = read) { rows(server, "tts_requests").any { it["content"].toString().contains("雨停了") } }
    }

    @Test
    fun theSleepTimerEndsTheReadingWhenItsTimeIsUp() = StandInServer().use { server ->
        installEngine()
        val read = openBook(server)
        listen(read)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        until("the reading starts", on = read) { tts.spokenTextList.isNotEmpty() }
        tts.utteranceProgressListener.onStart("1")

        read.findViewById<View>(ReadR.id.tvTimer).performClick()
        settle()
        ListenSupport.shot("timer", read)
        // A custom time of 0 is refused; 1 minute is taken.
        for (minutes in listOf("0", "1")) {
            ListenSupport.tapView(read, "···")
            ListenSupport.views(read).filterIsInstance<android.widget.EditText>().last { it.isShown }.setText(minutes)
            ListenSupport.tapView(read, "确定")
            if (minutes == "0") assertEquals("请设置大于0的时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        }
        assertTrue(texts(read).toString(), texts(read).contains("1分钟后关闭听书"))
        assertEquals("1分钟后关闭", read.findViewById<TextView>(ReadR.id.tvTimer).text.toString())

        until("the minute is up", 70_000) { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "已退出听书" }
        assertTrue(tts.isStopped)
    }

    @Test
    fun theEngineFollowsTheSavedVoiceEdgeVoicesGoToTheEdgeEngineOthersToTheServer() {
        val settings = com.android.read.utils.SettingManager.getInstance()
        assertTrue(com.ixmefen.browser.view.read.AbsTTSPresenter.getTTSPresenter(6) is com.ixmefen.browser.view.read.LocalTtsPresenter)
        settings.saveTTSReadVoicer(5, io.github.whitemagic2014.tts.TTSVoice.provides().first().shortName)
        assertTrue(com.ixmefen.browser.view.read.AbsTTSPresenter.getTTSPresenter(5) is com.ixmefen.browser.view.read.MicrosoftPresenter)
        settings.saveTTSReadVoicer(5, "xiaoxiao")
        assertTrue(com.ixmefen.browser.view.read.AbsTTSPresenter.getTTSPresenter(5) is com.ixmefen.browser.view.read.XfOnlinePresenter2)
        assertEquals(5, settings.getTTSType())
    }
}
