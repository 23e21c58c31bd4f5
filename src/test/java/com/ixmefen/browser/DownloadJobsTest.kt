package com.ixmefen.browser

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import com.android.read.utils.Constant
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.DownloadActivity
import com.ixmefen.browser.view.activity.DownloadWebListActivity
import com.ixmefen.browser.livedata.ChooseDownloadWebLiveData
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.PdfViewActivity
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.liulishuo.okdownload.OkDownloadProvider
import com.melmezo.core.http.API
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The downloads (jobs 61-63): the Download tab, its files and a book's saved web chapters, and the file download service. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DownloadJobsTest {
    @get:Rule val fresh = FreshApp()
    private val server = StandInServer()
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File(Constant.DIR_DOWNLOAD).apply { mkdirs() }

    /** The database outlives a test in the JVM: each starts and ends with no download kept. */
    @Before
    @After
    fun clean() {
        appDb.downloadFileDao.deleteList(appDb.downloadFileDao.getAll())
        UserDataHelper.getInstance().deleteUserInfo()
    }

    @After
    fun stop() = server.close()

    // ---- the system's part: the download and upload services, bound and started as it runs them ----

    private val download by lazy { Robolectric.buildService(DownloadService::class.java).create() }
    private val upload by lazy { Robolectric.buildService(UploadBookService::class.java).create() }

    private fun bindServices() {
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.ixmefen.browser.com.liulishuo.okdownload")
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, DownloadService::class.java),
            ComponentName(app, DownloadService::class.java), download.get().onBind(null))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, UploadBookService::class.java),
            ComponentName(app, UploadBookService::class.java), upload.get().onBind(null))
    }

    private fun runStartedServices() {
        while (true) {
            // A bind is kept among the started services too: the system runs no command for it.
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.extras == null) continue
            when (intent.component?.className) {
                DownloadService::class.java.name -> download.withIntent(intent).startCommand(0, 1)
                UploadBookService::class.java.name -> upload.withIntent(intent).startCommand(0, 1)
            }
        }
    }

    /** MainActivity on its Download tab; logged in first (from the Shelf tab) when [login]. */
    private fun downloadTab(login: Boolean = false): MainActivity {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (login) {
            main.findViewById<View>(R.id.llShelf).performClick()
            val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            login.findViewById<TextView>(R.id.etUsername).text = "reader"
            login.findViewById<TextView>(R.id.etPassword).text = "reader123"
            login.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
            login.findViewById<View>(R.id.tvLogin).performClick()
            until("the login") { UserDataHelper.getInstance().isLogin }
        }
        main.findViewById<View>(R.id.llDownload).performClick()
        settle()
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    // ---- reading and driving the screens ----

    private fun shownWindows() = windows().filter { it.isShown }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Runs the main looper's due tasks, 16 ms of its clock a step, and lays the Compose windows out,
     * as frames would (Robolectric draws none). A step runs at most 200 tasks: a popup that asks for
     * frame after frame at one time can't hold the test.
     */
    private fun settle(ms: Long = 1200) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            var tasks = 0
            while (!looper.isIdle && tasks++ < 200) looper.runOneTask()
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            shownWindows().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            Thread.sleep(10)
        }
    }

    private fun until(what: String, ms: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; the screen shows ${texts()}; kept ${appDb.downloadFileDao.getAll()}" }
            runStartedServices()
            settle(200)
        }
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** The Compose nodes of the windows that show, the topmost window first. */
    private fun nodes(merged: Boolean = false) = shownWindows().reversed().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun said(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
        (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** What the windows show: their views' texts and their Compose texts. */
    private fun texts() = shownWindows().flatMap { views(it) }.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() } +
        nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    private fun SemanticsNode.click() {
        var n: SemanticsNode? = this
        while (n != null && !n.config.contains(SemanticsActions.OnClick)) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        settle(600)
    }

    /** Taps the Compose element that shows or is described by [text], through its nearest clickable holder. */
    private fun tap(text: String) {
        until("\"$text\"") { nodes().any { n -> said(n).any { it.contains(text) } } }
        nodes().first { n -> said(n).any { it.contains(text) } }.click()
    }

    /** The row (the nearest clickable holder) of the Compose text that shows [text]. */
    private fun rowOf(text: String): SemanticsNode {
        var n: SemanticsNode? = nodes().first { n -> said(n).any { it.contains(text) } }
        while (!n!!.config.contains(SemanticsActions.OnClick)) n = n.parent
        return n
    }

    /** The next activity that the app starts from [activity]. */
    private fun started(activity: Activity): Intent {
        until("an activity started") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The title bar's bare icon (the edit switch): a clickable with neither word nor description. */
    private fun tapEditIcon() = nodes(merged = true).filter {
        it.config.contains(SemanticsActions.OnClick) && said(it).isEmpty() && it.config.getOrNull(SemanticsProperties.Role) == null
    }.minByOrNull { it.boundsInRoot.top }!!.click()

    // ---- the server's side ----

    private fun post(vararg fields: Pair<String, Any>): JSONObject {
        val c = URL(server.url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(JSONObject(fields.toMap()).toString().toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun shelfNames(): List<String> {
        val token = post("module" to "login2", "username" to "reader", "password" to "reader123").getJSONObject("data").getString("uid_v2")
        val rows = post("module" to "my_bookshelf", "uid" to token, "pagelimit" to 50).getJSONArray("data")
        return (0 until rows.length()).map { rows.getJSONObject(it).getJSONObject("book").getString("name") }
    }

    /** A finished download of [text] kept as the service keeps one; gives the size that its row shows. */
    private fun downloaded(name: String, text: String): String {
        val file = File(dir, name).apply { writeText(text) }
        appDb.downloadFileDao.insert(DownloadFile(url = server.url + "download/" + name, filename = name, localPath = dir.path,
            status = DownloadService.COMPLETE, fileSize = file.length(), downloadedSize = file.length()))
        return " · ${file.length()}B"
    }

    // ---- job 61: the Download tab ----

    @Test
    fun theDownloadTabOpensABookInTheReaderAPdfInTheViewerUploadsOneAndDeletesInSelectMode() {
        bindServices()
        val book = downloaded("rain.txt", "第一章 雨夜\n\n他走进了门。\n")
        val paper = downloaded("paper.pdf", "%PDF-1.4 a small file, not a book")
        val main = downloadTab(login = true)
        assertTrue(texts().toString(), texts().containsAll(listOf("下载管理", "已完成", "rain.txt", "paper.pdf")))

        tap(book)
        val read = started(main)
        assertEquals(ReadActivity::class.java.name, read.component!!.className)
        assertEquals(File(dir, "rain.txt").path, read.getStringExtra("url"))
        tap(paper)
        val pdf = started(main)
        assertEquals(PdfViewActivity::class.java.name, pdf.component!!.className)
        assertEquals(File(dir, "paper.pdf").path, pdf.getStringExtra("path"))

        // A row's menu uploads its book to the shelf, as the shelf's import does.
        nodes(rowOf(book)).first { "更多" in said(it) }.click()
        tap("导入书架")
        until("the book on the shelf") { "rain" in shelfNames() }

        // Select mode: all chosen and deleted, from the list and from the database.
        tapEditIcon()
        tap("全部选中")
        tap("删除（2）")
        until("the rows deleted") { appDb.downloadFileDao.getAll().isEmpty() && "rain.txt" !in texts() }
        assertFalse(texts().contains("paper.pdf"))
    }

    @Test
    fun aFileOver100MBIsNotUploadedToTheShelf() {
        bindServices()
        val big = File(dir, "atlas.pdf").apply { java.io.RandomAccessFile(this, "rw").use { it.setLength(100L * 1024 * 1024 + 1) } }
        appDb.downloadFileDao.insert(DownloadFile(url = server.url + "download/atlas.pdf", filename = big.name, localPath = dir.path,
            status = DownloadService.COMPLETE, fileSize = big.length(), downloadedSize = big.length()))
        downloadTab()
        tap("更多")
        tap("导入书架")
        assertEquals("暂不支持导入大于100MB的文件", ShadowToast.getTextOfLatestToast())
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == UploadBookService::class.java.name })
        big.delete()
    }

    // ---- job 63: the file download service ----

    @Test
    fun aFileDownloadsWithProgressPausesResumesAndIsDeleted() {
        post("module" to "admin_seed", "records" to JSONObject().put("download_files", JSONArray().put(
            JSONObject(mapOf("id" to "tide", "name" to "tide.bin", "mime" to "application/octet-stream", "size" to 3_000_000, "rate" to 100_000)))))
        bindServices()
        val main = downloadTab()
        val url = server.url + "download/tide.bin"
        val file = File(dir, "tide.bin").apply { delete() }
        DownloadService.startDownload(main, url, "tide.bin")
        until("the download runs") { texts().any { it.endsWith("/2.86MB") && !it.startsWith("0B") } }
        assertEquals("正在下载", texts().first { it == "正在下载" })

        // Its button pauses it: the file stays part-way.
        tap("下载状态")
        until("the pause") { appDb.downloadFileDao.getDownloadFileByUrl(url)?.status == DownloadService.PAUSE }
        settle()
        val part = file.length()
        assertTrue("$part bytes", part in 1 until 3_000_000)

        // Tapped again, it resumes from where it was and completes.
        tap("下载状态")
        until("the download completes") { appDb.downloadFileDao.getDownloadFileByUrl(url)?.status == DownloadService.COMPLETE }
        assertEquals(3_000_000L, file.length())
        until("the tab lists it as done") { "已完成" in texts() && "正在下载" !in texts() }

        // Deleted from its menu: the row and the file are gone.
        tap("更多")
        tap("删除")
        until("the delete") { appDb.downloadFileDao.getDownloadFileByUrl(url) == null && !file.exists() && "tide.bin" !in texts() }
    }

    // ---- job 62: a book's downloaded web chapters ----

    @Test
    fun aBooksSavedWebChaptersAreListedFromTheDownloadTabAndReadOffline() {
        val root = server.url + "site/voyage/"
        val chapters = listOf(root + "1.html" to "第一章 起航", root + "2.html" to "第二章 归来")
        // Kept as DownloadWebService keeps them: a folder for the book, a page for each chapter, a row for each.
        val folder = File(Constant.DIR_DOWNLOAD_WEB, MD5Util.md5Encode16(root)).apply { mkdirs() }
        chapters.forEachIndexed { i, (url, title) ->
            val page = File(folder, MD5Util.md5Encode16(url) + ".html").apply { writeText("<html><body><h1>$title</h1><p>海上的一天。</p></body></html>") }
            appDb.downloadWebChapterDao.insert(DownloadWebChapter(url, root, title, i, page.path, MD5Util.md5Encode16(url), ""))
        }
        appDb.downloadFileDao.insert(DownloadFile(url = root, filename = folder.name, localPath = Constant.DIR_DOWNLOAD_WEB, linkName = "雾海远航记",
            linkNum = 2, status = DownloadService.COMPLETE))
        bindServices()
        val main = downloadTab()
        assertTrue(texts().toString(), texts().containsAll(listOf("雾海远航记", root)))

        tap("查看链接")
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).nextStartedActivity
        val list = Robolectric.buildActivity(DownloadWebListActivity::class.java, pick.intent).setup().get()
        until("the chapters") { texts().containsAll(listOf("下载列表", "雾海远航记", "第一章 起航", "第二章 归来")) }
        tap("第二章 归来")
        assertTrue(list.isFinishing)
        shadowOf(main).receiveResult(pick.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)

        // The chosen chapter opens in the browse page's offline mode, on its kept page. (The page's load
        // is not followed further: the download folder and the file provider's roots are static and
        // may come from different tests in one JVM.)
        val read = started(main)
        assertEquals(WebViewActivity::class.java.name, read.component!!.className)
        assertEquals(chapters[1].first, read.getStringExtra("content"))
        assertTrue(read.getBooleanExtra("fromDownload", false))
        val kept = read.getParcelableExtra<DownloadWebChapter>("data")!!
        assertEquals("第二章 归来", kept.title)
        assertTrue(File(kept.filePath!!).readText().contains("第二章 归来"))

        // The browse page's download manager is the same list as a picker: the chosen chapter goes back to the page.
        ChooseDownloadWebLiveData.get().dropObservers()
        val providers = shareAppFolder()
        // The page, not in read mode, that the manager was opened from.
        val browse = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(app, WebViewActivity::class.java).putExtra("content", chapters[1].first)).setup().get()
        val manager = Robolectric.buildActivity(DownloadActivity::class.java).setup().get()
        settle()
        nodes().first { "查看链接" in said(it) }.click()
        val again = shadowOf(manager).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(DownloadWebListActivity::class.java, again.intent).setup().get()
        tap("第一章 起航")
        shadowOf(manager).receiveResult(again.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(chapters[0].first, ChooseDownloadWebLiveData.get().value)
        assertTrue(manager.isFinishing)
        // The page's reader opens on the chosen chapter's kept page.
        val copy = FileProvider.getUriForFile(app, "com.ixmefen.browser.fileProvider", File(folder, MD5Util.md5Encode16(chapters[0].first) + ".html")).toString()
        until("the chosen chapter in the reader") {
            runCatching { shadowOf((browse.readFragment!!.binding.flWebView.getChildAt(0) as com.tencent.smtt.sdk.WebView).view as android.webkit.WebView).lastLoadedUrl }.getOrNull() == copy
        }
        providers.remove("com.ixmefen.browser.fileProvider")
        appDb.downloadWebChapterDao.deleteByRootUrl(root)
    }
}
