/*
 * Exercises the browsing side of the app under Robolectric with native graphics: Home's search and
 * history, the browse page in WebViewActivity with its input overlay and menu, ad blocking,
 * downloads, updates and deep links. A test starts a StandInServer with startServer(), which also
 * points SettingManager and API.BASE_URL at it. It may then log in straight through login2 without
 * the login screen, and it drives real views, often firing the web engine's callbacks by hand. The
 * view helpers search the activity window and every showing dialog, since the menu and the prompts
 * are dialogs. settle() runs the main looper while background threads work, and shot() writes PNGs
 * under target/browser.
 */
package com.ixmefen.browser

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import android.os.Environment
import android.view.inputmethod.EditorInfo
import com.android.read.utils.Constant
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.http.Http
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.view.activity.BookMarkActivity
import com.ixmefen.browser.view.activity.DownloadActivity
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.activity.SearchBooksActivity
import com.ixmefen.browser.view.activity.ShelfActivity
import com.ixmefen.browser.view.activity.ShortcutAllLinksActivity
import com.ixmefen.browser.view.activity.ShortcutDetailActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.ShareBooksDetailDialog
import com.ixmefen.browser.utils.config.OnlineConfigAgent
import android.app.NotificationManager
import android.content.Context
import com.ixmefen.browser.view.activity.WebHistoryActivity
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.widget.CustomWebView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import com.liulishuo.okdownload.OkDownloadProvider
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowStatFs
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import com.ixmefen.browser.bean.UserInfoModel
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.EmptyActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.SearchEngineDialog
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import com.melmezo.core.http.API
import java.io.File
import java.util.concurrent.TimeUnit

/** The browser's jobs, each from where a user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BrowserJobsTest {
    @get:Rule val fresh = FreshApp()
    /**
     * Null until a test calls startServer(); tearDown closes it only when it is set, so tests
     * without a server still tear down.
     */
    private var server: StandInServer? = null

    /** The login and the app's database live on in this JVM: each test starts logged out, with empty lists. */
    @Before
    fun freshInstall() {
        UserDataHelper.getInstance().deleteUserInfo()
        appDb.clearAllTables()
    }

    @After
    fun tearDown() {
        UserDataHelper.getInstance().deleteUserInfo()
        server?.close()
    }

    /** The stand-in server, saved as the app's api_url and taken as its base URL, as the splash does. */
    private fun startServer() = StandInServer().also { server = it; SettingManager.saveApiUrl(it.url); API.BASE_URL = it.url }

    /** Logs the seed's user in as the login screen does: login2's answer is the saved user. */
    private fun login(server: StandInServer) {
        // Bypasses the login screen: login2 is posted with OkHttp and its data object is saved as
        // the user, so only the saved login changes and no screen opens.
        val form = FormBody.Builder().add("module", "login2").add("username", "reader").add("password", "reader123").build()
        val body = OkHttpClient().newCall(Request.Builder().url(server.url).post(form).build()).execute().body!!.string()
        val data = GSON.fromJson(body, JsonObject::class.java).get("data")
        UserDataHelper.getInstance().updateUserInfo(GSON.fromJson(data, UserInfoModel::class.java))
    }

    /** A module's answer, as the test sees the server's store. */
    private fun post(server: StandInServer, vararg fields: Pair<String, String>): JsonObject {
        // FormBody encodes each field; the answer is parsed with GSON into a JsonObject for the
        // test to read.
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val body = OkHttpClient().newCall(Request.Builder().url(server.url).post(form).build()).execute().body!!.string()
        return GSON.fromJson(body, JsonObject::class.java)
    }

    /**
     * Like a sleep that keeps the main looper running: each round idles it by 100 ms of looper
     * time and then sleeps 30 ms of real time. settle(1200) runs at most about 40 rounds, moving
     * the looper clock up to about 4 s while network threads get real time.
     */
    private fun settle(ms: Long = 1200) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
    }

    /**
     * Pre-order: the view first, then each child's subtree in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * isShown needs the view and all its ancestors to be visible and attached, so text in hidden
     * rows is left out.
     */
    private fun shownTexts(root: View) = views(root).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }

    /**
     * Recurses into each child fragment manager, so dialogs shown by a fragment are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The activity's window and each dialog or popup shown now. */
    private fun roots(activity: Activity) = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    private fun texts(activity: Activity) = roots(activity).flatMap { shownTexts(it) }

    /**
     * Searches all roots in order, the window first. It takes the first shown TextView with
     * exactly that text and clicks the nearest clickable view among it and its parents, since a
     * row often takes clicks on a parent. first() throws NoSuchElementException when nothing
     * matches.
     */
    private fun clickText(activity: Activity, text: String) =
        roots(activity).flatMap { views(it) }.first { it.isShown && it is TextView && it.text.toString() == text }
            .let { v -> generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick() }

    /** A picture of the screen under target/browser/, to look at. */
    private fun shot(name: String, activity: Activity) {
        // The path is relative to the working directory. Each root gets an index, so shot("menu",
        // a) writes menu0.png for the window and menu1.png for the first shown dialog.
        val dir = File("target/browser").apply { mkdirs() }
        roots(activity).forEachIndexed { i, root ->
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(dir, "$name$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    /** The system's part when the keyboard opens: the window is told of the IME's insets. */
    private fun showKeyboard(activity: Activity) {
        // Copies the current insets state and adds an IME source at 0..720 x 700..1280 px. At
        // xhdpi the 360x640 dp screen is 720x1280 px, so the keyboard covers the bottom 580 px.
        val root = activity.window.decorView.viewRootImpl
        val state = android.view.InsetsState(root.insetsController.state, true)
        state.getOrCreateSource(android.view.InsetsSource.ID_IME, android.view.WindowInsets.Type.ime())
            .setFrame(0, 700, 720, 1280).setVisible(true)
        // Handing the state to the insets controller is what dispatches the IME insets to the
        // window's views.
        root.insetsController.onStateChanged(state)
        settle(300)
    }

    /**
     * Built without an intent, as from the launcher, and then settled for 1200 ms.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    private fun nextWebContent(activity: Activity): String {
        // Fails unless the screen that was started is WebViewActivity; its content extra holds
        // what the browse page is asked to open, a URL or a word.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        return next.getStringExtra("content")!!
    }

    @Test
    fun homeShowsTheBookmarksAndHistoryAndSearchesOnTheChosenEngine() {
        val server = startServer()
        login(server)
        val now = System.currentTimeMillis()
        // Three visits: two pages of one host and one page of another, each with its own time.
        appDb.webHistoryDao.insert(WebHistory("https://read.example.org/a", "甲页", "https://read.example.org", time = now - 2000),
            WebHistory("https://read.example.org/b", "乙页", "https://read.example.org", time = now - 1000),
            WebHistory("https://news.example.net/1", "新闻一则", "https://news.example.net", time = now))
        // With notifications off, Home inflates its permission banner.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        OnlineConfigAgent.getInstance().updateOnlineConfig()  // as the splash asks
        val main = main()
        waitUntil("the bookmark on Home") { "Example Site" in texts(main) }  // the seed user's bookmark, from web_bookmark_list
        shot("home", main)
        val shown = texts(main)
        assertTrue(main.findViewById<View>(R.id.notificationPermissionViewStub) == null)  // the banner is inflated: notifications are off
        // The adapter's models are read, so the check does not depend on which rows are laid out.
        val rows = main.findViewById<RecyclerView>(R.id.rvHistory).bindingAdapter.models.orEmpty()
        assertTrue(rows.toString(), rows.any { it is WebHistory && it.title == "新闻一则" })  // a single page of the day
        assertTrue(shown.toString(), shown.any { it.startsWith("https://read.example.org") }) // the grouped host

        // The online configuration, asked for by the splash, arrives later with another base URL: Home takes and saves it.
        onlineConfig("url_ssl" to server.url + "v2/")
        // Home reacts to the online_config write: it saves url_ssl as the API URL and also sets it
        // as API.BASE_URL.
        assertEquals(server.url + "v2/", SettingManager.getApiUrl())
        assertEquals(server.url + "v2/", API.BASE_URL)
        onlineConfig("url_ssl" to "")  // one without a base URL keeps the saved one
        assertEquals(server.url + "v2/", SettingManager.getApiUrl())

        // The kept words show while the keyboard is up in the search box; a tapped one is searched again.
        appDb.searchHistoryDao.insert(SearchHistory("雾海远航"))
        // The search-history rows show only while the IME insets say the keyboard is up.
        showKeyboard(main)
        waitUntil("the search word on Home") { "雾海远航" in texts(main) }
        clickText(main, "雾海远航")
        assertEquals("雾海远航", nextWebContent(main))

        // The engine is a prefix: the search URL is that prefix plus the word as typed, not
        // URL-encoded, as the assertion on web.url shows.
        SettingManager.saveSearchEngine("https://www.bing.com/search?q=")
        val box = main.findViewById<EditText>(R.id.etContent)
        // A box holding only spaces counts as blank, so no activity starts.
        box.setText("  ")
        main.findViewById<View>(R.id.tvSearch).performClick()
        assertNull(shadowOf(main).nextStartedActivity)  // a blank box searches nothing
        box.setText("雾海")
        main.findViewById<View>(R.id.tvSearch).performClick()
        val started = shadowOf(main).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started).setup().get()
        settle()
        assertEquals("https://www.bing.com/search?q=雾海", web.url)

        box.setText("read.example.org")
        main.findViewById<View>(R.id.tvSearch).performClick()
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("http://read.example.org", page.url)
    }

    @Test
    fun outsideIntentsOpenTheBrowsePage() {
        startServer()
        // Each intent builds its own MainActivity, which passes the URL or text to WebViewActivity
        // as its content.
        fun open(intent: Intent): String {
            val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            return nextWebContent(main)
        }
        // VIEW hands over its data URI, SEND its EXTRA_TEXT, PROCESS_TEXT its EXTRA_PROCESS_TEXT
        // and WEB_SEARCH its SearchManager.QUERY.
        assertEquals("https://read.example.org/c/1.html", open(Intent(Intent.ACTION_VIEW, Uri.parse("https://read.example.org/c/1.html"))))
        assertEquals("雾海远航记", open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "雾海远航记")))
        assertEquals("灯塔", open(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain").putExtra(Intent.EXTRA_PROCESS_TEXT, "灯塔")))
        assertEquals("林舟", open(Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "林舟")))
    }

    @Test
    fun emptyActivityFinishesAtOnce() {
        // isFinishing is already true right after setup().
        assertTrue(Robolectric.buildActivity(EmptyActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun theSearchEnginePickedOnHomeIsSavedAndUsedForTheNextSearch() {
        startServer()
        val main = main()
        // The engine list opens as a dialog, and clickText finds an engine by its shown label.
        main.findViewById<View>(R.id.llSearchEngine).performClick()
        settle(500)
        shot("engines", main)
        clickText(main, "必应Bing")
        settle(500)
        assertEquals("https://www.bing.com/search?q=", SettingManager.getSearchEngine())
        // Picking an engine also closes the dialog, found at any fragment depth.
        assertTrue(fragments(main.supportFragmentManager).none { it is SearchEngineDialog })
        main.findViewById<EditText>(R.id.etContent).setText("kotlin")
        main.findViewById<View>(R.id.tvSearch).performClick()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("https://www.bing.com/search?q=kotlin", web.url)

        // The app's own library as the engine: the keyboard's go searches its books.
        main.findViewById<View>(R.id.llSearchEngine).performClick()
        settle(500)
        clickText(main, "石头书库")
        // With the app's own library as the engine, IME_ACTION_GO on the box sends the word to
        // SearchBooksActivity instead of a web page.
        main.findViewById<EditText>(R.id.etContent).apply { setText("雾海") }.onEditorAction(EditorInfo.IME_ACTION_GO)
        assertEquals(SearchBooksActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    private fun open(url: String, intent: Intent.() -> Unit = {}): WebViewActivity {
        // The content extra carries the URL; the lambda adds further extras, such as checkUrl and
        // sourceId, before the activity is built.
        val start = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("content", url).apply(intent)
        return Robolectric.buildActivity(WebViewActivity::class.java, start).setup().get().also { settle(500) }
    }

    private fun webView(activity: Activity) = activity.findViewById<CustomWebView>(R.id.webView)

    /** A request of the page's engine, made by the test. */
    private fun request(url: String, mainFrame: Boolean = false) = object : WebResourceRequest {
        // Only the URL and the main-frame flag vary; the rest describe a plain GET with no
        // redirect, gesture or headers.
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Answers the suggestion host that the code names with the test's own answer; all else goes out to 127.0.0.1. */
    private fun answerSuggestions(answer: String) {
        // Http keeps its OkHttpClient in a Kotlin lazy property backed by the static field
        // okHttpClient$delegate, so it is read with a null receiver.
        val delegate = Http::class.java.getDeclaredField("okHttpClient\$delegate").apply { isAccessible = true }.get(null)
        // The interceptor answers only requests to the suggestion host, with a 200 and the given
        // text as text/javascript; every other request proceeds unchanged.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.host != "suggestion.baidu.com") chain.proceed(chain.request())
            else Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(answer.toResponseBody("text/javascript".toMediaType())).build()
        }.build()
        // Writing the lazy's _value field marks it initialized with the test's client, so later
        // uses of Http's client go through the interceptor. This relies on the field name inside
        // Kotlin's lazy implementation.
        delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, client)
    }

    /** Each view shows, with its art, whole inside the window. */
    private fun shownInWindow(activity: Activity, vararg ids: Int) = ids.map { activity.findViewById<View>(R.id.flSearchContent).findViewById<View>(it) }.forEach { v ->
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        // Each id is looked up inside flSearchContent, the input overlay. Each view must be shown,
        // have a size and end above the window's bottom edge, and an ImageView must also have a
        // drawable.
        assertTrue(v.toString(), v.isShown && v.width > 0 && v.height > 0 && at[1] + v.height <= activity.window.decorView.height)
        if (v is ImageView) assertTrue(v.toString(), v.drawable != null)
    }

    /**
     * Returns the view from the first showing dialog that has the id; firstNotNullOf throws when
     * no dialog has it.
     */
    private fun popupView(id: Int): View = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOf { it.findViewById<View>(id) }

    @Test
    fun theInputOverlayOfTheTitleBarOpensAnAddressOrSearchesAWord() {
        startServer()
        val web = open("https://read.example.org/c/1.html")
        // Tapping the title opens the input overlay over the page, with the current URL as a row.
        web.findViewById<View>(R.id.tvWebTitle).performClick()
        settle(500)
        shot("input", web)
        assertTrue(texts(web).toString(), "https://read.example.org/c/1.html" in texts(web))  // the current page's row
        shownInWindow(web, R.id.llSearchEngine, R.id.tvCancel, R.id.clCurrUrl, R.id.ivCopy, R.id.ivEdit, R.id.ivShare)
        assertEquals("取消", web.findViewById<TextView>(R.id.tvCancel).text.toString())
        val box = web.findViewById<View>(R.id.flSearchContent).findViewById<EditText>(R.id.etContent)
        // A full URL is loaded in the same web view, and the overlay hides.
        box.setText("https://read.example.org/c/2.html")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(300)
        assertEquals("https://read.example.org/c/2.html", webView(web).url)
        assertEquals(View.GONE, web.findViewById<View>(R.id.flSearchContent).visibility)
        web.findViewById<View>(R.id.tvWebTitle).performClick()
        // A plain word is searched on the saved engine.
        box.setText("灯塔")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(300)
        assertEquals(SettingManager.getSearchEngine() + "灯塔", webView(web).url)
    }

    @Test
    fun searchedWordsAreKeptListedSuggestedSearchedAgainAndCleared() {
        startServer()
        // A script-wrapped answer whose s array holds the two suggestions to be shown.
        answerSuggestions("window.baidu.sug({q:\"雾海\",p:false,s:[\"雾海远航记\",\"雾海灯塔\"]});")
        val web = open("https://read.example.org/c/1.html")
        web.findViewById<View>(R.id.tvWebTitle).performClick()
        settle(300)
        val overlay = web.findViewById<View>(R.id.flSearchContent)
        val box = overlay.findViewById<EditText>(R.id.etContent)
        box.setText("雾海远航")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching keeps the word in the history table exactly once.
        waitUntil("the search word kept") { appDb.searchHistoryDao.getAll().map { it.title } == listOf("雾海远航") }

        web.findViewById<View>(R.id.tvWebTitle).performClick()
        settle(500)
        assertTrue(texts(web).toString(), "雾海远航" in texts(web))  // the history list of the overlay
        box.setText("雾海")
        // 1500 ms lets the typed text bring in the suggestion answer and fill the keyword list.
        settle(1500)
        shot("suggestions", web)
        assertEquals(setOf("雾海远航记", "雾海灯塔"), shownTexts(overlay.findViewById(R.id.flKeyword)).toSet())  // the host's suggestions
        clickText(web, "雾海灯塔")
        settle(500)
        assertEquals(SettingManager.getSearchEngine() + "雾海灯塔", webView(web).url)
        // Searching a suggestion keeps it in the history too, next to the earlier word.
        assertEquals(setOf("雾海远航", "雾海灯塔"), appDb.searchHistoryDao.getAll().map { it.title }.toSet())

        web.findViewById<View>(R.id.tvWebTitle).performClick()
        settle(500)
        shownInWindow(web, R.id.ivClear)
        // Clearing asks for confirmation; after it the history table is empty and the history
        // block is hidden.
        overlay.findViewById<View>(R.id.ivClear).performClick()
        settle(300)
        clickText(web, "确定")
        waitUntil("the search history cleared") { appDb.searchHistoryDao.getAll().isEmpty() && overlay.findViewById<View>(R.id.llHistory).visibility == View.GONE }
    }

    @Test
    fun theBrowsePageLoadsTheUrlInItsModesShowsTitleAndProgressAndReportsErrors() {
        val server = startServer()
        login(server)
        // Both modes are saved before the page opens, so the web view starts with a desktop agent
        // and with images blocked.
        SettingManager.savePcMode(true)
        SettingManager.saveNoPictureMode(true)
        val dir = "${server.url}site/1/"  // the chapter list of a source of the seed's book 101, on the user's shelf
        val web = open("${dir}1.html") { putExtra("checkUrl", "${dir}1.html"); putExtra("sourceId", "7") }
        val view = webView(web)
        assertEquals("${dir}1.html", view.url)
        assertTrue(view.settings.userAgentString.contains("Macintosh"))
        assertTrue(view.settings.blockNetworkImage)
        assertFalse(view.settings.loadsImagesAutomatically)

        // The engine's part: the page starts, gets its title, progresses and fails.
        view.webViewClient.onPageStarted(view, "${dir}1.html", null)
        view.webChromeClient.onReceivedTitle(view, "第一章 起航")
        view.webChromeClient.onProgressChanged(view, 85)
        settle(2000)
        shot("browse", web)
        assertEquals("第一章 起航", web.title)
        assertEquals(dir.removePrefix("http://") + "1.html", web.findViewById<TextView>(R.id.tvWebTitle).text.toString())
        // The page is a chapter of a book on the user's shelf (novel_check_url): its source can be switched.
        assertEquals(View.VISIBLE, web.findViewById<View>(R.id.ivAddSource).visibility)
        // The source button's tag is the CheckWebBook found for the page, tied to shelf book 101.
        assertEquals("101", ((web.findViewById<View>(R.id.ivAddSource).tag) as CheckWebBook).shelfBook!!.bookid)
        view.webViewClient.onPageFinished(view, "${dir}1.html")
        // Once the page finishes, the read-mode button is enabled.
        assertTrue(web.findViewById<View>(R.id.ivReadMode).isEnabled)

        // A load error on the main frame makes the app ask web_source_status about the source,
        // which the server's log line shows.
        view.webViewClient.onReceivedError(view, request("${dir}1.html", true), object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        waitUntil("web_source_status asked") { server.log.readText().contains("web_source_status -> 1") }
    }

    @Test
    fun theMenuOfTheBrowsePageTogglesTheBookmarkAndModesAndOpensItsScreens() {
        val server = startServer()
        login(server)
        val page = "https://www.lighthouse.test/c/1.html"
        val web = open(page)
        fun tap(id: Int, ready: () -> Boolean = { true }) {
            web.findViewById<View>(R.id.ivMore).performClick()
            settle(2500) // the menu reads the bookmark's state from the server first
            waitUntil("the menu's state", done = ready)
            popupView(id).performClick()
            settle(2000)
        }
        // The user's bookmarks, read from the server by uid, as a list of URLs.
        fun bookmarks() = post(server, "module" to "web_bookmark_list", "uid" to UserDataHelper.getInstance().uid)
            .getAsJsonArray("data").map { it.asJsonObject.get("url").asString }
        // The menu's picture is taken first, then every dialog is dismissed so that tap() starts
        // from a fresh menu.
        shot("menu", web.also { it.findViewById<View>(R.id.ivMore).performClick(); settle(800) })
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        tap(R.id.ivAddMark)
        waitUntil("the bookmark added") { page in bookmarks() }
        // read back as added (web_bookmark_get), so the second tap removes it
        tap(R.id.ivAddMark) { shadowOf((popupView(R.id.ivAddMark) as ImageView).drawable).createdFromResId == R.mipmap.ic_bookmark_entry }
        waitUntil("the bookmark removed") { page !in bookmarks() }

        // Pure mode is saved on the server for the page's root domain, with status 1.
        tap(R.id.clPureMode)
        val hosts = post(server, "module" to "host_pure_mode_list", "uid" to UserDataHelper.getInstance().uid).getAsJsonArray("data")
        assertTrue(hosts.toString(), hosts.any { it.asJsonObject.get("host").asString == WebContentUtils.getRootDomain(page) && it.asJsonObject.get("status").asInt == 1 })

        tap(R.id.llPcMode)
        assertTrue(SettingManager.isPcMode())
        // PC mode switches the web view to a desktop agent.
        assertTrue(webView(web).settings.userAgentString.contains("Macintosh"))
        tap(R.id.clNoPictureMode)
        assertTrue(webView(web).settings.blockNetworkImage)

        // tap() reopens the menu for each row, and each row must start its own screen.
        for ((id, screen) in listOf(R.id.llHistory to WebHistoryActivity::class.java, R.id.llSetting to SettingActivity::class.java,
            R.id.llBookmark to BookMarkActivity::class.java, R.id.llShelf to ShelfActivity::class.java,
            R.id.llDownloadManager to DownloadActivity::class.java, R.id.llAddShortcut to ShortcutAllLinksActivity::class.java)) {
            tap(id)
            assertEquals(screen.name, shadowOf(web).nextStartedActivity.component!!.className)
        }
        tap(R.id.llShare)
        // Sharing starts a chooser whose wrapped intent carries the page URL as EXTRA_TEXT.
        val chooser = shadowOf(web).nextStartedActivity
        assertEquals(page, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        tap(R.id.llAddShelf)
        // Adding to the shelf shows WebBookLoadingDialog, found among the fragments at any depth.
        assertTrue(fragments(web.supportFragmentManager).any { it is WebBookLoadingDialog })
    }

    @Test
    fun theHomeMenuOpensTheShelfOrTheLoginForAGuest() {
        startServer()
        val main = main()
        main.findViewById<View>(R.id.ivMore).performClick()
        settle(500)
        assertEquals(View.GONE, popupView(R.id.llShare).visibility)  // no page to share on Home
        // On Home, a guest's Shelf tap and bookmark tap both start LoginActivity, and the rows
        // that need a page are hidden.
        popupView(R.id.llShelf).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        popupView(R.id.ivAddMark).performClick()  // a guest's bookmark tap asks for the login too
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, popupView(R.id.llAddShortcut).visibility)  // no page to add as a shortcut either
        // The dark-mode row saves night mode through SettingManager.
        popupView(R.id.clDarkMode).performClick()
        assertTrue(SettingManager.isNightMode())
    }

    @Test
    fun aBlackListedPageGetsItsForeignSubresourcesAnsweredEmpty() {
        val server = startServer()
        val page = "https://read.example.org/c/1.html"
        // admin_seed puts the page's root domain into the server's black list; main() then syncs
        // it into the app.
        post(server, "module" to "admin_seed", "records" to """{"url_lists": {"black_list": ["${WebContentUtils.getRootDomain(page)}"]}}""")
        main()  // the start syncs the white and black lists (url_list)
        val web = open(page)
        val view = webView(web)
        // A subresource from another domain, not for the main frame, is answered with an empty
        // text/html response instead of going out.
        val blocked = view.webViewClient.shouldInterceptRequest(view, request("https://cdn.adservice.net/banner.js"))
        assertEquals("text/html", blocked!!.mimeType)
        assertNull(blocked.data)
        // Subresources from the page's own domain, and the next page of the same site, pass: null
        // lets the engine load them itself.
        assertNull(view.webViewClient.shouldInterceptRequest(view, request("https://img.example.org/cover.png")))
        assertNull(view.webViewClient.shouldInterceptRequest(view, request("https://read.example.org/c/2.html")))
        // A main-frame request passes even when it is for a foreign domain.
        assertNull(view.webViewClient.shouldInterceptRequest(view, request("https://cdn.adservice.net/", true)))
        // The built-in rules (the easylist's patterns, the rejected domains) block what they name, on the page's domain too.
        for (ad in listOf("https://ad1.union.example.com/x.js", "https://ads.example.org/x.js")) {
            assertEquals(ad, "text/html", view.webViewClient.shouldInterceptRequest(view, request(ad))?.mimeType)
        }
    }

    @Test
    fun aDownloadOfferedByThePageIsConfirmedAndFetchedIntoTheDownloadFolder() {
        val server = startServer()
        val url = "${server.url}download/notes.txt"
        // The file's text is fetched first, so the test knows its length and content.
        val text = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        // The host's part: Android installs the download library's provider, named in the manifest, at the start,
        // and the storage has free room.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.ixmefen.browser.com.liulishuo.okdownload")
        // 4096 blocks, all free and available, so the download folder reports room for the file.
        ShadowStatFs.registerStats(Constant.DIR_DOWNLOAD, 4096, 4096, 4096)
        val web = open("${server.url}pages/notes")  // a page that links to the file
        // The downloadListener is taken from the shadow of the system WebView under the
        // CustomWebView and fired as the page's link would fire it.
        shadowOf(webView(web).view as android.webkit.WebView).downloadListener
            .onDownloadStart(url, "", "attachment; filename=\"notes.txt\"", "text/plain", text.toByteArray().size.toLong())
        settle(1000)
        shot("download", web)
        // The prompt shows the file name and its size in bytes, written as the byte count followed
        // by B.
        assertTrue(texts(web).toString(), texts(web).any { it.contains("notes.txt") && it.contains("${text.toByteArray().size}B") })
        clickText(web, "确定")
        val service = shadowOf(web).nextStartedService
        assertEquals(url, service.getStringExtra("url"))
        // Robolectric does not run started services, so the test creates DownloadService from the
        // started intent and calls startCommand itself.
        Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, 1)
        // Waits up to 40 s, since the transfer runs on real threads against the server.
        waitUntil("the download completed", 40_000) { appDb.downloadFileDao.getDownloadFileByUrl(url)?.status == DownloadService.COMPLETE }
        val done = appDb.downloadFileDao.getDownloadFileByUrl(url)!!
        // localPath is the download folder, and the file's text must match what the server served.
        assertEquals(Constant.DIR_DOWNLOAD, done.localPath)
        assertEquals(text, File(done.localPath, done.filename).readText())

        // The same file offered again: the prompt says that it is downloaded already.
        shadowOf(webView(web).view as android.webkit.WebView).downloadListener.onDownloadStart(url, "", "", "text/plain", 0)
        waitUntil("the downloaded-already prompt") { "文件已下载，是否重新下载？" in texts(web) }
    }


    /**
     * Writes straight into online_config with mode 0, MODE_PRIVATE. commit() is synchronous, so
     * the next line already sees the values.
     */
    private fun onlineConfig(vararg pairs: Pair<String, String>) =
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit().apply { pairs.forEach { putString(it.first, it.second) } }.commit()

    @Test
    fun aNewerVersionInTheOnlineConfigurationIsOfferedDownloadedAndChecked() {
        val server = startServer()
        val apkUrl = "${server.url}download/ixmefen_browser-v13.8.apk"
        val apk = OkHttpClient().newCall(Request.Builder().url(apkUrl).build()).execute().body!!.bytes()
        // The md5 is computed from the served bytes, so the check passes, and apk_latest_version
        // 188 marks the package as newer.
        onlineConfig("apk_latest_version" to "188", "apk_version" to "13.8", "apk_title" to "发现新版本", "apk_size" to "1KB",
            "apk_time" to "2026-12-01", "apk_url" to apkUrl, "apk_md5" to MD5Util.md5(apk)!!, "apk_info" to "修复若干问题")
        val main = main()
        shot("update", main)
        val shown = texts(main)
        assertTrue(shown.toString(), "发现新版本" in shown && shown.any { it.contains("版本：13.8") && it.contains("大小：1KB") && it.contains("修复若干问题") })
        clickText(main, "现在下载")
        // peekNextStartedActivity leaves the intent queued for the next line to take.
        waitUntil("the installer started") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val install = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The package is saved in the app's external Downloads folder under the name from its URL.
        val path = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path + "/ixmefen_browser-v13.8.apk"
        assertTrue(install.data.toString(), File(path).readBytes().contentEquals(apk))

        // A package that doesn't match its md5 is dropped.
        onlineConfig("apk_md5" to "0123456789abcdef0123456789abcdef")
        // A new MainActivity reads the changed config and offers the update again.
        val again = main()
        clickText(again, "现在下载")
        waitUntil("the md5 failure") { ShadowToast.getTextOfLatestToast() == "下载失败：md5" }
        // The mismatched file is deleted.
        assertFalse(File(path).exists())
        assertEquals("下载失败：md5", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withNoNewerVersionNothingShowsAndSettingsSaysSo() {
        startServer()
        // The test relies on 187 not being newer than the running build, unlike 188 in the test
        // above, so no update dialog shows.
        onlineConfig("apk_latest_version" to "187", "web_apk_latest_version" to "187", "apk_version" to "13.7")
        val main = main()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // SettingActivity is built on its own; its check-update row reports by toast.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.clCheckUpdate).performClick()
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deepLinksOpenTheSharedShortcutAndTheSharedBooks() {
        val server = startServer()
        login(server)
        // Each link builds a fresh MainActivity with a VIEW intent and gives it 1500 ms.
        fun link(uri: String) = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get().also { settle(1500) }

        // shareid becomes the key extra of ShortcutDetailActivity.
        val shortcut = shadowOf(link("ixmefen://share?shareid=1&request_id=r7")).nextStartedActivity
        assertEquals(ShortcutDetailActivity::class.java.name, shortcut.component!!.className)
        assertEquals("1", shortcut.getStringExtra("key"))
        waitUntil("request_app reported") { server.log.readText().contains("request_app -> 1") }  // the share-open is reported

        // A books share link without its code is dropped; with it, the shared books show.
        assertTrue(fragments(link("ixmefen://share?rand=abc").supportFragmentManager).none { it is ShareBooksDetailDialog })
        // novel_share creates a share of book 101 with expire set to 1 and returns its link, which
        // is then opened like a tapped link.
        val share = post(server, "module" to "novel_share", "uid" to UserDataHelper.getInstance().uid,
            "books" to """[{"id": "101"}]""", "expire" to "1").getAsJsonObject("data")
        val books = link(share.get("link").asString)
        waitUntil("the share detail") { fragments(books.supportFragmentManager).any { it is ShareBooksDetailDialog } }
        shot("sharedbooks", books)
        // The share detail is backed by a novel_share_list request, which the server's log shows.
        waitUntil("novel_share_list asked") { server.log.readText().contains("novel_share_list -> 1") }
    }
}
