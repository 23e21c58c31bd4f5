package com.ixmefen.browser

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.android.read.utils.Constant
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.livedata.TtsInfoLiveData
import com.ixmefen.browser.livedata.TtsStatusLiveData
import com.ixmefen.browser.service.TtsService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.EmptyActivity
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.activity.ReadFragment
import com.ixmefen.browser.view.read.AbsTTSPresenter
import com.ixmefen.browser.view.read.LocalTtsPresenter
import com.ixmefen.browser.view.read.MicrosoftPresenter
import com.ixmefen.browser.view.read.XfOnlinePresenter2
import com.melmezo.core.http.API
import com.melmezo.core.utils.SPStaticUtils
import io.github.whitemagic2014.tts.TTSVoice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.android.read.R as ReadR
import com.android.read.utils.SettingManager as ReadSettings

/** Listening (jobs 53 to 55 and 57 to 60), each from the reader's listen button, as a user starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi", shadows = [ShadowSpeakingTts::class, ShadowWavExtractor::class])
class ListenJobsTest {
    @get:Rule val fresh = FreshApp()
    private val server = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication()
    private val chapters = listOf("第1章 雨夜" to "他走进了门。\n　　然后坐下来，看着窗外的雨。",
        "第2章 天晴" to "雨停了。他站起来，走了出去。", "第3章 远行" to "船开了。海上起了风。")

    @Before
    fun start() {
        listOf(Constant.DIR_NOVEL, Constant.DIR_FONT, Constant.DIR_CACHE, Constant.DIR_READ_IMG_CACHE).forEach { File(it).mkdirs() }
        ReadSettings.getInstance().saveFlipStyle(2)
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The device's one text-to-speech engine, which speaks Chinese of China.
        val info = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                packageName = "com.example.tts"; name = "com.example.tts.Engine"; nonLocalizedLabel = "系统语音"
                applicationInfo = ApplicationInfo().apply { flags = ApplicationInfo.FLAG_SYSTEM; packageName = "com.example.tts" }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info)
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
    }

    /** The service, the reading's state and the listening settings outlive a test in this JVM. */
    @After
    fun stop() {
        TtsService.instance?.let { it.stopPlay(); it.stopSelf() }
        TtsService.instance = null
        TtsStatusLiveData.get().value = null
        TtsInfoLiveData.get().value = null
        ReadSettings.getInstance().apply { saveTTSType(6); saveTTSReadVoicer(6, ""); saveTTSReadVoicer(5, ""); saveOnlineTtsCountryLang("") }
        SPStaticUtils.remove("xf_tts_voice")
        ShadowSpeakingTts.spoken.clear()
        ShadowEdgeTts.asked.clear()
        server.close()
    }

    private fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(40)
        }
    }

    private fun waitUntil(what: String, ms: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (toast: ${ShadowToast.getTextOfLatestToast()}, spoken: ${spoken()}, status: ${TtsStatusLiveData.get().value})" }
            settle(200)
        }
    }

    /** A txt book of three one-page chapters, opened as the shelf opens a local book. */
    private fun openBook(): Pair<ReadActivity, ReadFragment> {
        val file = File(app.filesDir, "雨夜.txt")
        file.writeText(chapters.joinToString("\n") { (title, text) -> "$title\n　　$text" })
        appDb.bookDao.insert(Book(bookUrl = file.path, name = file.name, type = 256))
        val intent = Intent(app, ReadActivity::class.java).putExtra("url", file.path).putExtra("startRead", false)
            .putExtra("localFile", true).putExtra("shelfBook", ShelfBook(id = "3", bookid = "local-3", type = "txt", from = "local"))
        val read = Robolectric.buildActivity(ReadActivity::class.java, intent).setup().get()
        val fragment = read.supportFragmentManager.fragments.filterIsInstance<ReadFragment>().first()
        waitUntil("the chapter") { runCatching { fragment.readView.chapterTitle == chapters[0].first }.getOrDefault(false) }
        return read to fragment
    }

    /** The menu's listen button, as the user taps the page's middle and then it. */
    private fun listen(read: ReadActivity, fragment: ReadFragment) {
        val view = fragment.readView
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
        settle(800)
        read.findViewById<View>(ReadR.id.llListener).performClick()
        settle()
    }

    private fun spoken() = ShadowSpeakingTts.spoken.map { it.first }

    /** The engine says each text done, and the reading hands it the next, until [enough]. */
    private fun readOn(enough: (List<String>) -> Boolean) {
        while (!enough(spoken())) {
            val count = spoken().size
            check(count < 30) { spoken().toString() }
            ShadowSpeakingTts.done()
            waitUntil("the next text after ${spoken()}") { spoken().size > count }
        }
    }

    /** The rows of a table of the server's store. */
    private fun rows(table: String): List<Map<String, Any?>> =
        (JSON.parseObject(server.store.readText()).getJSONArray(table) ?: emptyList<Any>())
            .map { @Suppress("UNCHECKED_CAST") (it as Map<String, Any?>) }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the shown text of the activity's windows (its dialogs' too), at its nearest clickable holder. */
    private fun tapText(activity: Activity, text: String) {
        val roots = windows().filter { root ->
            root.isShown && generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity }
        }
        var view: View? = roots.flatMap { views(it) }.firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw NoSuchElementException(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        settle(800)
    }

    @Test
    fun theSystemEngineReadsSentenceBySentenceIntoTheNextChapterDrivenByItsNotification() {
        val (read, fragment) = openBook()
        listen(read, fragment)
        // Job 59: the page's sentences are handed to the engine one by one, each after the last is done.
        waitUntil("the first sentence") { spoken().isNotEmpty() }
        readOn { it.any { text -> text.contains("他走进了门") } }
        // The second paragraph waits for the first to be done.
        assertTrue(spoken().toString(), spoken().none { it.contains("然后坐下来") })
        readOn { it.any { text -> text.contains("然后坐下来") } }
        assertTrue(fragment.ttsPresenter is LocalTtsPresenter)

        // Job 53: the service that the reader asked for runs, as the system starts it.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == TtsService::class.java.name }
        Robolectric.buildService(TtsService::class.java, started).create().startCommand(0, 1)
        readOn { it.any { text -> text.contains("雨停了") } }
        waitUntil("chapter two") { fragment.readView.chapterTitle == chapters[1].first }

        // Its notification shows the book with previous, pause, next and stop (each chapter's information
        // rebuilds it: chapter two's has a previous one); its tap goes through EmptyActivity.
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil("chapter two's notification") { manager.getNotification(3)?.actions?.map { it.title.toString() } == listOf("上一个", "暂停", "下一个", "停止") }
        val notification = manager.getNotification(3)
        assertEquals(EmptyActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // Jobs 54 and 55: pause, through the media-button receiver and the reader's control receiver.
        notification.actions.first { it.title == "暂停" }.actionIntent.send()
        settle()
        assertTrue(fragment.ttsPresenter!!.isPaused)
        assertEquals("继续", read.findViewById<TextView>(ReadR.id.tvPause).text.toString())
        // A headset's play button goes on reading.
        val before = spoken().size
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)))
        settle()
        assertEquals("暂停", read.findViewById<TextView>(ReadR.id.tvPause).text.toString())
        assertTrue(spoken().size > before)

        // Next moves the reader on to chapter three, which is read.
        waitUntil("the next button") { manager.getNotification(3)?.actions?.any { it.title == "下一个" } == true }
        manager.getNotification(3).actions.first { it.title == "下一个" }.actionIntent.send()
        waitUntil("chapter three") { fragment.readView.chapterTitle == chapters[2].first }
        readOn { it.any { text -> text.contains("船开了") } }

        // The notification's close stops the reading and clears the notification.
        manager.getNotification(3).deleteIntent.send()
        settle()
        assertEquals("已退出听书", ShadowToast.getTextOfLatestToast())
        assertTrue(!fragment.ttsPresenter!!.isPlaying)
        waitUntil("the notification cleared") { manager.getNotification(3) == null }
    }

    @Test
    fun aServerVoiceChosenInThePickerReadsEachSentenceFromTheServer() {
        val (read, fragment) = openBook()
        listen(read, fragment)
        waitUntil("the system engine reads") { spoken().isNotEmpty() }

        // Job 60: the picker lists the server's Chinese voices and the device's engine; with none
        // kept (as when the reader's own fetch of them failed), it asks the server.
        SPStaticUtils.remove("xf_tts_voice")
        read.findViewById<View>(ReadR.id.tvVoice).performClick()
        settle()
        // Its language list names the languages of the server's voices; English shows its voice.
        val shown = { windows().filter { it.isShown }.flatMap { views(it) } }
        // With no language saved, the fetched list shows the Chinese voices alone.
        waitUntil("the Chinese voices") { shown().any { it is TextView && it.text == "晓晓" } }
        assertTrue(shown().none { it is TextView && it.text == "Jenny" })
        fun chooseLanguage(name: String): List<String> {
            shown().first { it.id == R.id.flChooseLanguage }.performClick()
            settle()
            val list = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
            val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            list.performItemClick(null, names.indexOf(name).also { check(it >= 0) { "no $name in $names" } }, 0)
            settle()
            return names
        }
        assertEquals(listOf("中文", "英语"), chooseLanguage("英语"))
        assertEquals("英语", shown().filterIsInstance<TextView>().first { it.id == R.id.tvCountry }.text.toString())
        assertTrue(shown().any { it is TextView && it.isShown && it.text == "Jenny" })
        chooseLanguage("中文")
        // Job 57: the chosen voice is saved, and each sentence is asked of its URL and played.
        tapText(read, "晓晓")
        assertEquals("xiaoxiao", ReadSettings.getInstance().getTTSReadVoicer(5))
        assertTrue(fragment.ttsPresenter is XfOnlinePresenter2)
        waitUntil("chapter two asked for", 30_000) { rows("tts_requests").any { it["content"].toString().contains("雨停了") } }
        val asked = rows("tts_requests")
        assertTrue(asked.toString(), asked.first()["content"].toString().contains("他走进了门"))
        assertEquals("xiaoxiao", asked.first()["key"])
    }

    @Test
    fun withoutASystemEngineTheReaderSaysToInstallOne() {
        shadowOf(app.packageManager).removeResolveInfosForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), "com.example.tts")
        val (read, fragment) = openBook()
        listen(read, fragment)
        waitUntil("the reader's word") { ShadowToast.getTextOfLatestToast() == "未发现语音引擎，请手动安装后重新打开听书" }
        assertTrue(spoken().isEmpty())
    }

    @Test
    fun aVoiceThatTheServerNoLongerHasFailsAfterItsRetries() {
        val (read, fragment) = openBook()
        listen(read, fragment)
        waitUntil("the system engine reads") { spoken().isNotEmpty() }
        // The voice list kept on the device still names a voice that the server has dropped.
        val kept = JSON.parseArray(SPStaticUtils.getString("xf_tts_voice"))
        kept.add(mapOf("name" to "旧声音", "key" to "gone", "lang" to "zh-CN", "url" to server.url + "tts"))
        SPStaticUtils.put("xf_tts_voice", kept.toJSONString())
        read.findViewById<View>(ReadR.id.tvVoice).performClick()
        settle()
        tapText(read, "旧声音")
        waitUntil("the request given up", 30_000) { ShadowToast.getTextOfLatestToast() == "请求失败：unknown voice: gone" }
        assertEquals(4, Regex("novel_tts_request -> 0").findAll(server.log.readText()).count())
        assertTrue(rows("tts_requests").isEmpty())
    }

    @Test
    fun theSleepTimerEndsTheReadingWhenItsTimeIsUp() {
        val (read, fragment) = openBook()
        listen(read, fragment)
        waitUntil("the reading") { spoken().isNotEmpty() && fragment.ttsPresenter!!.isPlaying }
        read.findViewById<View>(ReadR.id.tvTimer).performClick()
        settle()
        // A custom time of 0, or none, is refused.
        for (minutes in listOf("0", "")) {
            ShadowToast.reset()
            tapText(read, "···")
            views(read.window.decorView).plus(windows().flatMap { views(it) })
                .filterIsInstance<android.widget.EditText>().last { it.isShown }.setText(minutes)
            tapText(read, "确定")
            assertEquals("请设置大于0的时间", ShadowToast.getTextOfLatestToast())
        }

        tapText(read, "5 min")
        assertEquals("5分钟后关闭", read.findViewById<TextView>(ReadR.id.tvTimer).text.toString())
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES)
        assertEquals("1分钟后关闭", read.findViewById<TextView>(ReadR.id.tvTimer).text.toString())
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        settle()
        assertEquals("已退出听书", ShadowToast.getTextOfLatestToast())
        assertNull(fragment.ttsPresenter)
        assertTrue(ShadowSpeakingTts.spoken.last().second.isStopped)
    }

    @Test
    @Config(instrumentedPackages = ["io.github.whitemagic2014.tts"], shadows = [ShadowEdgeTts::class])
    fun anEdgeVoiceChosenInThePickerReadsThroughTheEdgeClient() {
        // Job 58: a server voice whose key is an Edge voice goes to the Edge engine, which asks the
        // library's client for each sentence (at the library's own host; here its answer is the test's).
        val (read, fragment) = openBook()
        listen(read, fragment)
        waitUntil("the system engine reads") { spoken().isNotEmpty() }
        read.findViewById<View>(ReadR.id.tvVoice).performClick()
        settle()
        tapText(read, "晓晓(Edge)")
        assertEquals("zh-CN-XiaoxiaoNeural", ReadSettings.getInstance().getTTSReadVoicer(5))
        assertTrue(fragment.ttsPresenter is MicrosoftPresenter)
        waitUntil("chapter two asked for", 30_000) { ShadowEdgeTts.asked.any { it.contains("雨停了") } }
        assertTrue(ShadowEdgeTts.asked.toString(), ShadowEdgeTts.asked.first().contains("他走进了门"))
    }

    @Test
    fun theEngineFollowsTheSavedVoiceEdgeVoicesGoToTheEdgeEngineOthersToTheServer() {
        val settings = ReadSettings.getInstance()
        assertTrue(AbsTTSPresenter.getTTSPresenter(6) is LocalTtsPresenter)
        settings.saveTTSReadVoicer(5, TTSVoice.provides().first().shortName)
        assertTrue(AbsTTSPresenter.getTTSPresenter(5) is MicrosoftPresenter)
        settings.saveTTSReadVoicer(5, "xiaoxiao")
        assertTrue(AbsTTSPresenter.getTTSPresenter(5) is XfOnlinePresenter2)
        assertEquals(5, settings.getTTSType())
    }
}
