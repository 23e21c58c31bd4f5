package com.ixmefen.browser

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.android.read.utils.Constant
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.activity.ReadFragment
import com.ixmefen.browser.view.dialog.ChooseBookChapterDialog
import com.melmezo.core.http.API
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The reader's jobs (25, 33-35, 50-52, 56, 90), each from where a user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReaderJobsTest {
    @get:Rule val fresh = FreshApp()
    private val server = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication()

    @org.junit.Before
    fun folders() {
        // The reader's folders are fixed at the first use in this JVM, under the app folder of the
        // test that came first, which Robolectric removes after it.
        listOf(Constant.DIR_NOVEL, Constant.DIR_FONT, Constant.DIR_CACHE, Constant.DIR_READ_IMG_CACHE).forEach { File(it).mkdirs() }
        // The reader's settings outlive a test in this JVM too: each starts on the page-flip widget.
        com.android.read.utils.SettingManager.getInstance().saveFlipStyle(2)
    }

    @After
    fun stop() = server.close()

    private fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(40)
        }
    }

    /** The seed's user logs in on the login screen, as the Shelf tab asks a logged-out user to. */
    private fun logIn() {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.etUsername).text = "reader"
        login.findViewById<TextView>(R.id.etPassword).text = "reader123"
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvLogin).performClick()
        settle(2500)
    }

    private fun post(vararg fields: Pair<String, Any?>): JSONObject {
        val c = URL(server.url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(JSONObject(fields.toMap()).toString().toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun tap(view: View, xFraction: Float, yFraction: Float) {
        tapAt(view, xFraction, yFraction)
        settle(800)
    }

    /** A txt book of three chapters, kept as the shelf keeps a local file, opened as the shelf opens it. */
    private fun openLocalTxt(savedChapter: Int): Pair<ActivityController<ReadActivity>, ReadFragment> {
        val file = File(app.filesDir, "雾海远航记.txt")
        file.writeText((1..3).joinToString("\n") { n ->
            "第${n}章 第${n}站\n" + (1..40).joinToString("\n") { "　　这是第${it}段，船在雾里慢慢地向前开去，海面上一片安静。" }
        })
        appDb.bookDao.insert(Book(bookUrl = file.path, name = file.name, type = 256))
        appDb.readProgressDao.insert(ReadProgress(MD5Util.md5Encode16(file.path), savedChapter, 0, 0))
        val shelfBook = ShelfBook(id = "2", bookid = "local-1", type = "txt", from = "local")
        // As ReadActivity.start(context, path, shelfBook, false, true) asks for it.
        val intent = Intent(app, ReadActivity::class.java).putExtra("url", file.path).putExtra("startRead", false)
            .putExtra("localFile", true).putExtra("shelfBook", shelfBook)
        val controller = Robolectric.buildActivity(ReadActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<ReadFragment>().first()
        waitUntil("the chapter (${fragment.chapters.size} chapters, ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})") { runCatching { fragment.currTitle.isNotBlank() }.getOrDefault(false) }
        return controller to fragment
    }

    @Test
    fun aLocalTxtOpensAtItsSavedChapterTurnsPagesOnAndSavesTheProgress() {
        logIn()
        val (controller, fragment) = openLocalTxt(2)
        val readView = fragment.readView
        assertEquals("第2章 第2站", readView.chapterTitle)

        // A tap on the right side turns the page; taps at the last page go on to the next chapter.
        // A tap while the page is still laid out is not a turn: the tap is given again until one turns it.
        val first = readView.ttsPageContent
        waitUntil("the next page") { readView.ttsPageContent != first || run { tap(readView, 0.9f, 0.5f); false } }
        waitUntil("the next chapter", 30_000) {
            readView.chapterTitle == "第3章 第3站" || run { tap(readView, 0.9f, 0.5f); false }
        }

        // The status bar follows the battery broadcast.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
            .putExtra(BatteryManager.EXTRA_SCALE, 100))
        settle(500)
        assertEquals(37, readView.battery)

        // Leaving the reader keeps the chapter reached on the server for the shelf book.
        controller.pause()
        waitUntil("the progress on the server") {
            post("module" to "myself_bookmark", "type" to "select", "bookid" to "local-1",
                "uid" to com.ixmefen.browser.utils.UserDataHelper.getInstance().uid)
                .getJSONObject("data").getJSONArray("dataList").length() > 0
        }
        val kept = post("module" to "myself_bookmark", "type" to "select", "bookid" to "local-1",
            "uid" to com.ixmefen.browser.utils.UserDataHelper.getInstance().uid)
            .getJSONObject("data").getJSONArray("dataList").getJSONObject(0)
        assertEquals(3, JSONObject(kept.getString("b_json")).getInt("chapter"))
    }

    @Test
    fun theChapterIndexMarksTheCurrentChapterAndOpensATappedOne() {
        val (controller, fragment) = openLocalTxt(1)
        tap(fragment.readView, 0.5f, 0.5f)
        controller.get().findViewById<View>(com.android.read.R.id.llChapter).performClick()
        settle()
        val dialog = (fragment.childFragmentManager.fragments + controller.get().supportFragmentManager.fragments)
            .filterIsInstance<ChooseBookChapterDialog>().first()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the chapter list") { (list.adapter?.itemCount ?: 0) == 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textView) }
        assertEquals(listOf("第1章 第1站", "第2章 第2站", "第3章 第3站"), rows.map { it.text.toString() })
        assertReadable(dialog.requireView().findViewById(R.id.ivClose))
        // The selected tab's label reads on the dialog's white.
        val tabs = dialog.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        val selected = tabs.tabTextColors!!.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(selected, android.graphics.Color.WHITE) > 3)
        assertNotEquals(rows[0].currentTextColor, rows[1].currentTextColor)

        list.getChildAt(2).performClick()
        waitUntil("the tapped chapter") { fragment.readView.chapterTitle == "第3章 第3站" }
    }

    @Test
    fun readModeOnTheBrowsePageShowsThePageChapterWithoutTheKeptAdKeyword() {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val page = server.url + "novel/7/1.html"
        val browse = Robolectric.buildActivity(com.ixmefen.browser.view.activity.WebViewActivity::class.java,
            Intent(app, com.ixmefen.browser.view.activity.WebViewActivity::class.java).putExtra("content", page)).setup().get()
        settle()
        readPageInReadMode(browse, "第一章 雾起", "<div><p>船在雾里慢慢地向前开去。</p><p>本站广告请收藏。</p><p>海面上一片安静。</p></div>")

        val reader = browse.readFragment!!
        // The reader lays the chapter out again when read mode hides the title bar.
        waitUntil("the chapter in the reader") { runCatching { reader.readView.chapterTitle == "第一章 雾起" &&
            reader.readView.ttsPageContent.contains("船在雾里慢慢地向前开去") }.getOrDefault(false) }
        val text = reader.readView.ttsPageContent
        assertTrue(text, text.contains("船在雾里慢慢地向前开去") && text.contains("海面上一片安静"))
        assertTrue(text, !text.contains("本站广告"))
        assertTrue(browse.findViewById<View>(R.id.flReadFrameLayout).isShown)
        val button = browse.findViewById<android.widget.ImageView>(R.id.ivReadMode)
        assertEquals(R.mipmap.ic_read_mode_in, shadowOf(button.drawable).createdFromResId)  // the button shows read mode

        // The page's own links give the next chapter; the last page goes on to it, and the reader's
        // hidden page hands over its chapter.
        bridge(reader).onHtmlContent("<a href='1.html'>目录</a><a href='2.html'>下一章</a>")
        waitUntil("the next chapter's link") { !reader.bookResponse.nextBookUrl.isNullOrBlank() }
        waitUntil("the next chapter", 30_000) {
            bridge(reader).getContent("<p>第二章的船靠岸了。</p>", "第二章 靠岸")
            reader.readView.chapterTitle == "第二章 靠岸" || run { tap(reader.readView, 0.9f, 0.5f); false }
        }
        assertTrue(reader.readView.ttsPageContent.contains("第二章的船靠岸了"))
        button.performClick()  // the next tap leaves read mode
        waitUntil("read mode left") { !browse.readModeStatus }
    }

    /** The java_obj bridge of the page that the reader loads out of sight. */
    private fun bridge(reader: ReadFragment): com.ixmefen.browser.listener.InJavaScriptLocalObj {
        waitUntil("the hidden page") { reader.binding.flWebView.childCount > 0 }
        val hidden = reader.binding.flWebView.getChildAt(0) as com.tencent.smtt.sdk.WebView
        return shadowOf(hidden.view as android.webkit.WebView).getJavascriptInterface("java_obj")
            as com.ixmefen.browser.listener.InJavaScriptLocalObj
    }

    /** Fragments of the activity and, within them, of their children. */
    private fun fragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private inline fun <reified T> shown(activity: androidx.fragment.app.FragmentActivity): T =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().first()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the Compose node that shows the label and takes clicks, once it shows. */
    private fun clickCompose(activity: android.app.Activity, label: String) {
        val root = views(activity.window.decorView).filterIsInstance<androidx.compose.ui.platform.ViewRootForTest>().first()
        fun find(n: androidx.compose.ui.semantics.SemanticsNode): androidx.compose.ui.semantics.SemanticsNode? =
            n.takeIf { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { t -> t.text == label } == true &&
                it.config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) }
                ?: n.children.firstNotNullOfOrNull { find(it) }
        // Robolectric draws no frame here: a lazy list composes its items as it is measured.
        waitUntil(label) { root.measureAndLayoutForTest(); find(root.semanticsOwner.rootSemanticsNode) != null }
        find(root.semanticsOwner.rootSemanticsNode)!!.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        settle(500)
    }

    @Test
    fun theLanguageChosenForTranslationIsKeptAndTranslatesThePage() {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val (controller, fragment) = openLocalTxt(1)
        val reader = controller.get()
        tap(fragment.readView, 0.5f, 0.5f)
        val label = reader.findViewById<TextView>(com.android.read.R.id.tvTranslateLang)
        (label.text as android.text.Spanned).getSpans(0, label.text.length, android.text.style.ClickableSpan::class.java)
            .first().onClick(label)
        val asked = shadowOf(reader).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(com.ixmefen.browser.view.activity.ChooseTranslateLanguageActivity::class.java,
            asked.intent).setup().get()
        settle()
        // The "mac" list, then its English.
        clickCompose(chooser, "谷歌翻译")
        val model = androidx.lifecycle.ViewModelProvider(chooser)[com.ixmefen.browser.compose.ui.shortcut.ChooseTranslateLanguageViewModel::class.java]
        waitUntil("the mac list") { !model.googleTranslate && model.languages.value.isNotEmpty() }
        clickCompose(chooser, "英语")
        assertTrue(chooser.isFinishing)
        shadowOf(reader).receiveResult(asked.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertEquals("en", com.ixmefen.browser.utils.SettingManager.translateLang)
        assertEquals(false, com.ixmefen.browser.utils.SettingManager.translateGoogle)
        waitUntil("the translated page", 20_000) { fragment.readView.ttsPageContent.contains("[en]") }
    }

    @Test
    fun anOnlineFontIsDownloadedFromTheServerAndApplied() {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val (controller, fragment) = openLocalTxt(1)
        val reader = controller.get()
        tap(fragment.readView, 0.5f, 0.5f)
        reader.findViewById<View>(com.android.read.R.id.llFont).performClick()
        settle(800)
        reader.findViewById<View>(com.android.read.R.id.read_font_btn).performClick()
        settle()
        val dialog = shown<com.ixmefen.browser.view.read.dialog.ReadFontDialog>(reader)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the online fonts") { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.top + 1920)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textView).text == "等宽" }
        // The system font is chosen, 等宽 is still to download; the local tab imports a font.
        val system = list.getChildAt(0)
        assertReadable(system.findViewById(R.id.textView), system.findViewById(R.id.ivSelect), row.findViewById(R.id.ivDownloaded))
        assertTrue(system.findViewById<View>(R.id.textView).left > 0)
        dialog.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).setCurrentItem(1, false)
        settle(500)
        assertReadable(dialog.requireView().findViewById(R.id.tvLocal))
        dialog.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).setCurrentItem(0, false)
        row.findViewById<View>(R.id.item).performClick()
        val font = File(Constant.DIR_FONT, "等宽.ttf")
        waitUntil("the font file") { font.length() == File("stubs/server/fonts/等宽.ttf").length() }
        waitUntil("the font applied") { com.android.read.utils.SettingManager.getInstance().readFont == "等宽" }
    }

    @Test
    fun aPdfOpensAtThePageKeptOnTheServer() {
        logIn()
        val pdf = File(app.filesDir, "航海图.pdf")
        pdf.writeText("%PDF-1.4\n1 0 obj << /Type /Pages /Count 4 >> endobj\n" +
            (2..5).joinToString("\n") { "$it 0 obj << /Type /Page /Parent 1 0 R >> endobj" } + "\n%%EOF\n")
        val intent = Intent(app, com.ixmefen.browser.view.activity.PdfViewActivity::class.java).putExtra("path", pdf.path)
            .putExtra("name", "航海图").putExtra("shelfBook", ShelfBook(id = "5", bookid = "pdf-1", type = "pdf"))
        val first = Robolectric.buildActivity(com.ixmefen.browser.view.activity.PdfViewActivity::class.java, intent).setup()
        val pages = first.get().findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pdfView)
        waitUntil("the pdf") { pages.pageCount == 4 }
        assertEquals(0, pages.currentPage)
        tap(pages, 0.9f, 0.5f)
        tap(pages, 0.9f, 0.5f)
        assertEquals(2, pages.currentPage)
        first.pause()
        settle(2500)

        val again = Robolectric.buildActivity(com.ixmefen.browser.view.activity.PdfViewActivity::class.java, intent).setup()
        val reopened = again.get().findViewById<com.github.barteksc.pdfviewer.PDFView>(R.id.pdfView)
        waitUntil("the page kept") { reopened.currentPage == 2 }
    }

    @Test
    fun aServerBookFetchesItsChaptersFromTheSourceWithTheEncodedAuth() {
        logIn()
        val book = com.ixmefen.browser.bean.BookInfo(id = 12, name = "雾海远航记", source =
            com.ixmefen.browser.bean.BookSource(source_name = "雾海书站", chapter_url = server.url + "book/12/", select = true))
        // As ReadActivity.start(context, bookInfo) asks for it.
        val intent = Intent(app, ReadActivity::class.java).putExtra("bookInfo", book).putExtra("chapter", -1)
        val controller = Robolectric.buildActivity(ReadActivity::class.java, intent).setup()
        val reader = controller.get().supportFragmentManager.fragments.filterIsInstance<ReadFragment>().first()
        // The source's chapter list page, then the first chapter's page with the auth of the logged-in user.
        bridge(reader).onHtmlContent("<a href='1.html'>第一章 出港</a><a href='2.html'>第二章 起雾</a>")
        var chapterUrl = ""
        waitUntil("the chapter page") {
            chapterUrl = runCatching {
                shadowOf((reader.binding.flWebView.getChildAt(0) as com.tencent.smtt.sdk.WebView).view as android.webkit.WebView).lastLoadedUrl
            }.getOrNull() ?: ""
            chapterUrl.startsWith(server.url + "book/12/1.html?auth=")
        }
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
            javax.crypto.spec.SecretKeySpec("YOUR_CIPHER_KEY".toByteArray().copyOf(16), "AES"),
            javax.crypto.spec.IvParameterSpec("YOUR_CIPHER_IV".toByteArray().copyOf(16)))
        val auth = JSONObject(String(cipher.doFinal(java.util.Base64.getDecoder()
            .decode(android.net.Uri.parse(chapterUrl).getQueryParameter("auth")))))
        assertEquals("reader", auth.getString("username"))
        bridge(reader).getContent("<p>船出了港口，驶进大雾。</p>", "第一章 出港")
        waitUntil("the chapter") { runCatching { reader.readView.ttsPageContent.contains("船出了港口") }.getOrDefault(false) }
        assertEquals("第一章 出港", reader.readView.chapterTitle)
    }

    @Test
    fun theReaderSaysWhyABookDoesNotOpen() {
        // A local file that the shelf never kept.
        val missing = Intent(app, ReadActivity::class.java).putExtra("url", File(app.filesDir, "无此书.txt").path)
            .putExtra("localFile", true).putExtra("shelfBook", ShelfBook(id = "9", type = "txt"))
        Robolectric.buildActivity(ReadActivity::class.java, missing).setup()
        waitUntil("the missing file said") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "文件未找到" }
        // A server book without a source.
        val sourceless = Intent(app, ReadActivity::class.java)
            .putExtra("bookInfo", com.ixmefen.browser.bean.BookInfo(id = 13, name = "无源之书")).putExtra("chapter", -1)
        Robolectric.buildActivity(ReadActivity::class.java, sourceless).setup()
        waitUntil("the missing source said") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "无有效源" }
    }

    @Test
    fun theReaderPanelsApplyDayOrNightFontSizeAndScrollMode() {
        val (controller, fragment) = openLocalTxt(1)
        val reader = controller.get()
        tap(fragment.readView, 0.5f, 0.5f)
        val day = fragment.binding.frameLayout.background
        reader.findViewById<View>(com.android.read.R.id.llDayNight).performClick()
        settle()
        assertTrue(fragment.binding.frameLayout.background !== day)

        val size = fragment.readView.fontSize
        reader.findViewById<View>(com.android.read.R.id.llFont).performClick()
        settle(800)
        reader.findViewById<View>(com.android.read.R.id.read_font_up).performClick()
        settle()
        assertTrue(fragment.readView.fontSize > size)

        // Brightness: with 跟随系统 off, A- and A+ move the bar and set the window's; on, the system's again.
        val follow = reader.findViewById<View>(com.android.read.R.id.read_bright_check)
        if (follow.isSelected) follow.performClick()
        val bar = reader.findViewById<android.widget.SeekBar>(com.android.read.R.id.read_bright_seek)
        reader.findViewById<View>(com.android.read.R.id.read_bright_down).performClick()
        val level = bar.progress + 10
        reader.findViewById<View>(com.android.read.R.id.read_bright_up).performClick()
        assertEquals(level, bar.progress)
        assertEquals(level / 100f, reader.window.attributes.screenBrightness)
        follow.performClick()
        assertTrue(follow.isSelected)
        assertEquals(-1f, reader.window.attributes.screenBrightness)
        follow.performClick()
        // The next reader opens at the level kept.
        assertEquals(level / 100f, openLocalTxt(1).first.get().window.attributes.screenBrightness)

        // 自定义 held down opens the colour picker: a colour for 正文 alone colours the text, not the
        // title, and is kept as the custom text colour.
        val renderer = com.android.read.reader.BaseReadView::class.java.getDeclaredField("pageRenderer").apply { isAccessible = true }.get(fragment.readView)
        fun paintColor(name: String) = (renderer.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(renderer) as android.graphics.Paint).color
        val title = paintColor("mTitlePaint")
        reader.findViewById<View>(com.android.read.R.id.tvCustomColor).performLongClick()
        settle(800)
        val picker = shown<com.ixmefen.browser.view.read.dialog.ColorPickerDialog>(reader)
        views(picker.dialog!!.window!!.decorView).first { (it as? android.widget.RadioButton)?.text == "正文" }.performClick()
        val brown = android.graphics.Color.parseColor("#5B4636")
        views(picker.dialog!!.window!!.decorView).first { (it.background as? android.graphics.drawable.ColorDrawable)?.color == brown }.performClick()
        assertEquals(brown, paintColor("mPaint"))
        assertEquals(title, paintColor("mTitlePaint"))
        assertEquals(brown, com.android.read.utils.SettingManager.getInstance().getCustomTextColor())
        picker.dismiss()
        // The picker leaves the page in its bar state: the first tap ends it, the second shows the bar.
        tap(fragment.readView, 0.5f, 0.5f)
        tap(fragment.readView, 0.5f, 0.5f)
        reader.findViewById<View>(com.android.read.R.id.llFont).performClick()
        settle(800)

        // Scroll mode lays the chapter out in the scroll view.
        reader.findViewById<View>(com.android.read.R.id.read_flip_scroll).performClick()
        waitUntil("the scroll view") { runCatching { fragment.scrollReadView.getChapterTitle() == "第1章 第1站" }.getOrDefault(false) }
        assertTrue(fragment.scrollReadView.isShown)
        // The text keeps off the window's edges, the current chapter's heading off its top.
        val shown = views(fragment.scrollReadView)
        val heading = shown.first { it.id == R.id.tvCurrChapter }
        assertReadable(heading, shown.first { it.id == R.id.textView })
        assertTrue(IntArray(2).also { heading.getLocationInWindow(it) }[1] > 0)
        // A wider side margin here is kept as the side margin; the top margin stays.
        val settings = com.android.read.utils.SettingManager.getInstance()
        val top = settings.getVerticalSpace(-1f)
        tap(fragment.scrollReadView, 0.5f, 0.5f)
        reader.findViewById<View>(com.android.read.R.id.llFont).performClick()
        settle(800)
        reader.findViewById<View>(com.android.read.R.id.read_space_btn).performClick()
        settle(800)
        reader.findViewById<View>(com.android.read.R.id.space_horizon_btn_add).performClick()
        assertEquals(top, settings.getVerticalSpace(-1f))
        assertEquals(1.1f, settings.getHorizonSpace(-1f), 0.001f)

        // A reader opened in scroll mode has no paged view: 翻译, 全屏点击翻页 and 广告过滤 there keep it open.
        logIn()
        val (scrolled, inScroll) = openLocalTxt(1)
        tap(inScroll.scrollReadView, 0.5f, 0.5f)
        scrolled.get().findViewById<View>(com.android.read.R.id.llTranslate).performClick()
        assertTrue(inScroll.autoTranslate)
        scrolled.get().findViewById<View>(com.android.read.R.id.llAdFilter).performClick()
        settle()
        shown<com.ixmefen.browser.view.dialog.AdFilterDialog>(scrolled.get()).dismiss()
        scrolled.get().findViewById<View>(com.android.read.R.id.llMore).performClick()
        settle(800)
        val allArea = settings.isAllAreaFlipEnabled()
        scrolled.get().findViewById<View>(com.android.read.R.id.read_click_flip).performClick()
        assertEquals(!allArea, settings.isAllAreaFlipEnabled())
        // Back as it was: the setting outlives this test.
        scrolled.get().findViewById<View>(com.android.read.R.id.read_click_flip).performClick()
    }
}
