/*
 * Robolectric tests that drive the shortcut features end to end, logging in through the real
 * screens and checking each result both on screen and on the server. shortcutTab logs in and opens
 * the list. After that, steps find Compose semantics nodes by their text and invoke their click or
 * set-text actions directly, and they settle the main looper between steps. The app's web page
 * loads are answered by answerPages: the PageWebView shadow records each WebView asked to load a
 * URL, the test fetches that URL over HTTP and passes the HTML to the WebView's java_obj bridge.
 * Server state is read back by posting JSON straight to the server with the seed user's token.
 * PageWebView.loaded is static and shared, so stop clears it along with closing the server after
 * every test.
 */
package com.ixmefen.browser

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.service.ShortcutWidgetProvider
import com.ixmefen.browser.service.ShortcutWidgetProvider2
import com.ixmefen.browser.service.ShortcutWidgetProvider3
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.ShortcutAllLinksActivity
import com.ixmefen.browser.view.activity.ShortcutDetailActivity
import com.ixmefen.browser.view.activity.UserInfoActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.dialog.ShortcutLoadingDialogFragment
import com.melmezo.core.http.API
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The shortcut jobs (65-74, 91), each from the Shortcut tab after login (or the deep link and the
 * widgets) against the stand-in server; the test plays the web engine's part (the page's HTML
 * handed to the `java_obj` bridge, fetched from the stand-in server at the address the app loaded).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShortcutJobsTest.PageWebView::class])
class ShortcutJobsTest {
    @get:Rule val fresh = FreshApp()
    /**
     * Closed in stop after each test; its url becomes both the saved API address and API.BASE_URL
     * before any screen is built.
     */
    private val server = StandInServer()
    private val app: Application = RuntimeEnvironment.getApplication()

    /** Robolectric's WebView, remembered so that the test can answer for the page it was asked to load. */
    @Implements(android.webkit.WebView::class)
    class PageWebView : ShadowWebView() {
        // Overrides the shadow's loadUrl so that every WebView the app asks to load a page becomes
        // reachable from the test.
        @Implementation
        override fun loadUrl(url: String) {
            // The superclass keeps Robolectric's record of the URL, which answerPages reads back
            // as lastLoadedUrl.
            super.loadUrl(url)
            // A WebView that loads several pages is listed once, because answerPages removes an
            // entry after answering it.
            if (this !in loaded) loaded.add(this)
        }

        companion object {
            /**
             * Held in the companion so that shadows created inside the app's screens write to the
             * same list the test reads.
             */
            val loaded = mutableListOf<PageWebView>()
        }
    }

    @Before
    fun loggedOut() {
        // Every test starts logged out, so the first tap on the Shortcut tab in shortcutTab leads
        // to the login screen.
        UserDataHelper.getInstance().deleteUserInfo()
        // Frames come each 16 ms of the looper's clock, as the test idles it: a spinner's endless
        // animation then takes a few frames a step instead of holding the looper.
        ShadowChoreographer.setPaused(true)
        // The choreographer is paused and posts frames every 16 ms of looper time, so each 100 ms
        // idle in settle runs about six frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @After
    fun stop() {
        // Clearing this list stops a WebView from an earlier test from being answered in the next
        // one.
        PageWebView.loaded.clear()
        server.close()
    }

    // ---- driving the app ----

    /** The Compose roots that show, laid out: Robolectric draws no frame, and a lazy list composes its items as it is measured. */
    private fun composeRoots() = windows().filter { it.isShown }.flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .filter { (it as View).isShown }.onEach { it.measureAndLayoutForTest() }

    /**
     * Waits by wall clock rather than by looper time. Each pass advances the main looper by 100
     * ms, lays out the Compose roots, then sleeps 40 ms so that network work on other threads can
     * finish. The default 1200 ms therefore runs at most 30 passes.
     */
    private fun settle(ms: Long = 1200) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            composeRoots()
            Thread.sleep(40)
        }
    }

    /** MainActivity with the seed's user logged in from the Shortcut tab, the shortcut list showing. */
    private fun shortcutTab(): MainActivity {
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // While logged out, this tap starts LoginActivity instead of showing the list; the next
        // line builds that activity from the intent that main started.
        main.findViewById<View>(R.id.llShortCut).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.findViewById<TextView>(R.id.etUsername).text = "reader"
        login.findViewById<TextView>(R.id.etPassword).text = "reader123"
        login.findViewById<android.widget.CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvLogin).performClick()
        settle()
        // A second tap after the login settles shows the list, and waitFor then blocks until a
        // seed shortcut's name appears.
        main.findViewById<View>(R.id.llShortCut).performClick()
        waitFor("每日阅读")
        return main
    }

    /**
     * Flattens a view tree depth first, with each parent ahead of its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The semantics nodes of every Compose root that shows, popups and dialogs included. */
    private fun nodes(): List<SemanticsNode> {
        return composeRoots().flatMap { it.semanticsOwner.getAllSemanticsNodes(false) }
    }

    /**
     * Joins text, editable text and content description, with each missing one treated as empty,
     * so a search can match a label, a field's contents or an icon's description.
     */
    private fun textOf(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
        (n.config.getOrNull(SemanticsProperties.EditableText)?.text ?: "") +
        (n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString() ?: "")

    private fun texts() = nodes().map { textOf(it) }.filter { it.isNotBlank() }

    /**
     * Takes the last match, so that when two roots show the same text, a node from a later root
     * wins over one from an earlier root.
     */
    private fun find(text: String) = nodes().lastOrNull { textOf(it).contains(text) }

    /**
     * Polls about every 200 ms until the deadline. On timeout the error lists every non-blank text
     * on screen, which shows what was there instead.
     */
    private fun waitFor(text: String, ms: Long = 8000): SemanticsNode {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            find(text)?.let { return it }
            settle(200)
        }
        throw AssertionError("\"$text\" is not shown; the screen shows ${texts()} of ${nodes().size} nodes")
    }

    /**
     * Text is often held by a child of the clickable container, so this climbs the parents to the
     * nearest node that has a click action.
     */
    private fun clickable(n: SemanticsNode): SemanticsNode {
        var x: SemanticsNode? = n
        while (x != null && !x.config.contains(SemanticsActions.OnClick)) x = x.parent
        return x ?: throw AssertionError("nothing to tap at ${textOf(n)}")
    }

    private fun tap(n: SemanticsNode, ms: Long = 1200) {
        // Invokes the semantics action itself rather than sending a touch, so the bounds and hit
        // testing of the tap target play no part.
        clickable(n).config[SemanticsActions.OnClick].action!!.invoke()
        settle(ms)
    }

    private fun tap(text: String, ms: Long = 1200) = tap(waitFor(text), ms)

    /** [value] typed into the field that shows [hint]; the field is returned. */
    private fun type(hint: String, value: String): SemanticsNode {
        var x: SemanticsNode? = waitFor(hint)
        // The hint is text inside the field, so the search climbs from that node to the editable
        // node that carries SetText.
        while (x != null && !x.config.contains(SemanticsActions.SetText)) x = x.parent
        x!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle(300)
        // Returning the field lets a caller run another action on it, such as the IME search
        // action used for community search.
        return x!!
    }

    /** The back key, in the window on top. */
    private fun back() {
        // Only the last shown window gets the key, so an open dialog or popup closes before the
        // screen under it.
        val top = windows().last { it.isShown }
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        top.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        settle(600)
    }

    /** A plain view that shows [text], in any window. */
    private fun tapView(text: String) {
        // Matches the whole text exactly and takes the last match, which reaches buttons in dialog
        // windows that are not Compose.
        windows().flatMap { views(it) }
            .last { it is TextView && it.isShown && it.text.toString() == text }.performClick()
        settle()
    }

    /**
     * Limits the candidates to the same Compose root, so that tap targets in other windows are
     * never picked.
     */
    private fun clickables(on: SemanticsNode) = nodes().filter { it.root === on.root && it.config.contains(SemanticsActions.OnClick) }

    /** The "more" menu of the shortcut tile that shows [name]: the tap target inside the tile. */
    private fun more(name: String) {
        val tile = clickable(waitFor(name))
        // The tile's own click target is excluded; the first other clickable whose centre lies
        // inside the tile's bounds is taken as its menu button.
        tap(clickables(tile).first { it.id != tile.id && tile.boundsInRoot.contains(it.boundsInRoot.center) }, 600)
    }

    /** The tap target nearest to the label [text] (a box above its label). */
    private fun tapNear(text: String) {
        val label = waitFor(text).boundsInRoot.center
        // The label itself may not be clickable. The clickable whose centre is closest to the
        // label's centre is taken as its box.
        tap(clickables(waitFor(text)).minBy { (it.boundsInRoot.center - label).getDistance() })
    }

    /** The web engine's part: the page the app loaded, fetched from the stand-in server and handed to `java_obj`. */
    private fun answerPages(count: Int = 1) {
        repeat(count) {
            val end = System.currentTimeMillis() + 8000
            // Waits up to 8 s for a recorded WebView that has the java_obj bridge; WebViews
            // without it are never answered.
            while (PageWebView.loaded.none { it.getJavascriptInterface("java_obj") != null }) {
                check(System.currentTimeMillis() < end) { "no page was loaded" }
                settle(200)
            }
            val web = PageWebView.loaded.last { it.getJavascriptInterface("java_obj") != null }
            // Removing the answered WebView lets the next repeat find the next page. With a count
            // of 2, both pages loaded by a two-link parse get answered.
            PageWebView.loaded.remove(web)
            // The HTML is fetched from the exact URL the app loaded, so the server's page for that
            // address is what the app parses.
            val html = URL(web.lastLoadedUrl).readText()
            (web.getJavascriptInterface("java_obj") as InJavaScriptLocalObj).onHtmlContent(html)
            settle(600)
        }
    }

    // ---- the server's side ----

    private fun post(vararg fields: Pair<String, Any>): JSONObject {
        // Each call sends one JSON object built from the pairs as a POST body to the server's root
        // URL. The reply must also be JSON, or the JSONObject constructor throws.
        val c = URL(server.url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(JSONObject(fields.toMap()).toString().toByteArray()) }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /**
     * Logged in once per test instance, on first use. Tests that delete or add shortcuts read the
     * same user's list through it.
     */
    private val token by lazy {
        post("module" to "login2", "username" to "reader", "password" to "reader123").getJSONObject("data").getString("uid_v2")
    }

    /** The seed user's shortcuts as the server lists them, in the list's order. */
    private fun stored(): List<JSONObject> {
        // Reads only the first page, of up to 50 entries, in the server's order; the tests rely on
        // this order for pinning and for copies going first.
        val list = post("module" to "shortcut_list", "type" to 0, "page" to 1, "pagelimit" to 50, "uid" to token)
            .getJSONObject("data").getJSONArray("shortcut_list")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /**
     * Throws NoSuchElementException when no stored shortcut has the name, which fails the test at
     * that point.
     */
    private fun stored(name: String) = stored().first { it.getString("name") == name }

    // ---- the jobs ----

    @Test
    fun theListsSwitchesPinAndDeleteAreStoredAndShown() {
        shortcutTab()
        // The count in this label is the number of listen shortcuts: one before the change below,
        // two after it.
        waitFor("播放全部听书项（1）")
        // The listen tile's name has its icon before it: a picture laid out in the name's text.
        fun pictures(node: Any): Int = (node as androidx.compose.ui.layout.LayoutInfo).getModifierInfo().count { "Painter" in it.modifier.javaClass.simpleName } +
            (node.javaClass.getMethod("getChildren\$ui").invoke(node) as List<*>).sumOf { pictures(it!!) }
        // Walks the layout tree through reflection on the internal getChildren accessor and counts
        // Painter modifiers; the name must carry exactly one picture.
        assertEquals(1, pictures(waitFor("资讯合集").layoutInfo))
        more("每日阅读")
        tap("设置为听书")
        waitFor("播放全部听书项（2）")
        assertEquals(1, stored("每日阅读").getInt("is_listen"))

        more("每日阅读")
        tap("设置自动跳过已读")
        more("资讯合集")
        tap("共享到社区")
        assertEquals(1, stored("每日阅读").getInt("skip_read"))
        assertEquals(1, stored("资讯合集").getInt("share"))
        more("资讯合集")
        waitFor("取消共享")
        tap("取消自动进入听书")

        // Before pinning, the other seed shortcut is first in the server's order; after pinning,
        // the pinned one moves to index 0.
        assertEquals("资讯合集", stored()[0].getString("name"))
        more("每日阅读")
        tap("置顶")
        assertEquals("每日阅读", stored()[0].getString("name"))

        more("资讯合集")
        tap("删除")
        // Deleting one of the two seed shortcuts leaves one on the server; the next line waits for
        // the screen to catch up.
        assertEquals(listOf("每日阅读"), stored().map { it.getString("name") })
        waitUntil("the deleted shortcut gone") { find("资讯合集") == null }
    }

    @Test
    fun aShortcutIsMadeFromAVisitedPagesChosenLinksAndEdited() {
        // A history row for the server's daily page gives the history picker an entry to choose.
        appDb.webHistoryDao.insert(WebHistory(server.url + "pages/daily", "每日阅读页", server.url))
        shortcutTab()
        tap("添加", 600)
        tap("手动添加链接")
        tap("+从历史添加")
        tap("每日阅读页")
        // Choosing the history entry puts its URL into the link field.
        assertTrue(find(server.url + "pages/daily") != null)
        tap("解析")
        answerPages()
        // The default filter words (shortcut_link_filter_default) are the key rules; 首页 and 登录 are on the page.
        tap("确定(2)")
        type("请输入标题", "周末读物")
        tap("添加", 2000)
        waitFor("周末读物")
        val made = stored("周末读物")
        assertEquals(server.url + "pages/daily", JSONArray(made.getString("links")).getString(0))
        assertEquals(listOf("首页", "登录", "下一页"), JSONArray(made.getString("key_rules")).let { a -> (0 until a.length()).map { a.getString(it) } })

        // Editing it in guide mode saves with shortcut_edit.
        more("周末读物")
        tap("编辑")
        tap("向导模式")
        tap("解析")
        answerPages()
        tap("确定(2)")
        type("请输入备注", "周六")
        tap("修改", 2000)
        assertEquals("周六", stored("周末读物").getString("desc"))
        // Three stored shortcuts: the two seed ones plus the one made above. Editing updated that
        // shortcut rather than adding a fourth.
        assertEquals(3, stored().size)
    }

    @Test
    fun theOpenPageIsAddedAsAShortcutFromTheBrowsersMenu() {
        shortcutTab()
        // The content extra carries the URL that WebViewActivity opens.
        val page = Intent(app, WebViewActivity::class.java).putExtra("content", server.url + "pages/news")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, page).setup().get()
        settle()
        // Clearing here leaves only the WebView that ShortcutAllLinksActivity loads for
        // answerPages to answer, not the browser's own page.
        PageWebView.loaded.clear()
        web.findViewById<View>(R.id.ivMore).performClick()
        settle(600)
        // The menu item is looked up across all windows because the menu opens in its own window.
        windows().flatMap { views(it) }
            .last { it.id == R.id.llAddShortcut }.performClick()
        val started = shadowOf(web).nextStartedActivity
        assertEquals(ShortcutAllLinksActivity::class.java.name, started.component!!.className)
        val adding = Robolectric.buildActivity(ShortcutAllLinksActivity::class.java, started).setup().get()
        answerPages()
        waitFor("共获取2链接")
        // No links are chosen, yet the shortcut is still made, with the page's own URL stored as
        // its first link.
        tap("确定(0)")
        type("请输入标题", "今日资讯")
        tap("添加", 2000)
        assertTrue(adding.isFinishing)
        assertEquals(server.url + "pages/news", JSONArray(stored("今日资讯").getString("links")).getString(0))
    }

    @Test
    fun aShortcutsStyleIsSavedAndShown() {
        shortcutTab()
        more("每日阅读")
        tap("修改样式")
        // The first colour, under its label.
        val colours = waitFor("填充颜色").boundsInRoot.bottom
        val save = waitFor("保存样式").boundsInRoot.top
        // The search is limited to clickables between the colour label and the save button, and
        // the leftmost one is taken as the first colour.
        tap(clickables(waitFor("填充颜色")).filter { it.boundsInRoot.top > colours && it.boundsInRoot.bottom < save }
            .minBy { it.boundsInRoot.left })
        tapNear("加宽")
        tap("保存样式", 2000)
        assertEquals("FFE02020", stored("每日阅读").getString("color"))
        assertEquals(2, stored("每日阅读").getInt("style"))
        // A wide shortcut takes the whole row.
        val tile = clickable(waitFor("每日阅读")).boundsInRoot
        // A wide tile is checked as wider than 80% of the width of the Compose root that shows the
        // tab.
        assertTrue(tile.width > 0.8f * (find("快捷")!!.root as View).width)
    }

    @Test
    fun autoTranslateIsTurnedOnWithItsLanguage() {
        shortcutTab()
        more("每日阅读")
        tap("设置自动翻译")
        tap("翻译语言")
        tap("英语")
        tap("保存", 2000)
        assertEquals(1, stored("每日阅读").getInt("is_trans"))
        assertEquals("en", stored("每日阅读").getString("lang"))
        more("每日阅读")
        tap("取消自动翻译", 2000)
        assertEquals(0, stored("每日阅读").getInt("is_trans"))
    }

    @Test
    fun advancedEditingSavesTheRulesAndTheyApplyWhenItRuns() {
        shortcutTab()
        more("每日阅读")
        tap("编辑")
        tap("高级模式")
        tap("链接过滤词")
        // The field is found by its current rule text. Its contents are replaced with two lines,
        // which are stored as two separate key rules.
        type("首页", "首页\n第二章 远行")
        tap("确定", 2000)
        assertEquals(listOf("首页", "第二章 远行"), JSONArray(stored("每日阅读").getString("key_rules")).let { a -> (0 until a.length()).map { a.getString(it) } })

        tap("每日阅读")
        answerPages()
        waitFor("第一章 出发")
        // The chapter title that matches the new key rule is left out of the run's list.
        assertTrue(texts().none { it == "第二章 远行" })
    }

    @Test
    fun aCommunityShortcutIsSearchedOpenedAndCopied() {
        shortcutTab()
        tap("添加", 600)
        tap("从社区添加")
        waitFor("共2个共享快捷方式")
        waitFor("散步路线")
        // The search runs on the field's IME action rather than on a button.
        type("搜索快捷方式", "路线").config[SemanticsActions.OnImeAction].action!!.invoke()
        waitFor("共1个共享快捷方式")
        tap("散步路线")
        waitFor("Walker")
        tap("添加", 2000)
        assertEquals("散步路线", stored()[0].getString("name"))
        // The server-side hot value of the copied shortcut is read back after the copy through the
        // same search.
        assertEquals(31, post("module" to "shortcut_search", "keyword" to "路线").getJSONObject("data")
            .getJSONArray("shortcut_list").getJSONObject(0).getInt("hot"))
    }

    @Test
    fun aSharedLinkOpensTheShortcutAndCopiesIt() {
        shortcutTab()
        val walker = post("module" to "login2", "username" to "walker", "password" to "walker123").getJSONObject("data").getString("uid_v2")
        // The share link is made as a second user; the reader then opens it, so the copy lands in
        // the reader's list.
        val link = post("module" to "shortcut_share_link", "id" to "3", "uid" to walker).getJSONObject("data").getString("link")
        // A VIEW intent with the share link makes MainActivity start the detail screen, checked on
        // the next lines.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ShortcutDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(ShortcutDetailActivity::class.java, started).setup().get()
        waitFor("散步路线")
        waitFor("Walker")
        tap("添加", 2000)
        assertTrue(detail.isFinishing)
        assertEquals("散步路线", stored()[0].getString("name"))

        // A wrong or expired link: the server's message shows and the screen closes.
        val wrong = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("ixmefen://share?shareid=notakey99"))).setup().get()
        // The detail screen is built from the intent that MainActivity started for the unknown
        // share id.
        val failed = Robolectric.buildActivity(ShortcutDetailActivity::class.java, shadowOf(wrong).nextStartedActivity).setup().get()
        waitUntil("the refused share closing") { failed.isFinishing }
        assertEquals("加载失败：分享已失效", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun runningAShortcutFetchesItsPagesAppliesItsRulesAndReads() {
        val main = shortcutTab()
        tap("每日阅读")
        answerPages()
        // The page links 首页, 第一章, 第二章 and 登录: the key rule drops 首页, the link rule /login.
        waitFor("第一章 出发")
        assertTrue(texts().none { it == "首页" || it == "登录" })
        tap("开始阅读")
        // Starting to read opens WebViewActivity on the first chapter, with startRead set to true.
        val read = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, read.component!!.className)
        assertEquals(server.url + "pages/chapter-1", read.getStringExtra("content"))
        assertTrue(read.getBooleanExtra("startRead", false))
    }

    @Test
    fun theWidgetsShowTheFirstShortcutsAndATappedSlotRunsIt() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
        val logged = widgets.createWidget(ShortcutWidgetProvider::class.java, R.layout.shortcut_widget_layout)
        // Before login, the widget's view holds frameLayout; the sign-out check at the end shows
        // this is the login prompt.
        assertTrue(views(widgets.getViewFor(logged)).any { it.id == R.id.frameLayout })

        val main = shortcutTab()
        settle()
        val two = widgets.getViewFor(logged)
        // The two slots follow the server's list order, with the first stored shortcut in slot 1.
        assertEquals("资讯合集", two.findViewById<TextView>(R.id.tvName1).text.toString())
        assertEquals("每日阅读", two.findViewById<TextView>(R.id.tvName2).text.toString())
        val three = widgets.getViewFor(widgets.createWidget(ShortcutWidgetProvider2::class.java, R.layout.shortcut_widget_layout2))
        // Only two shortcuts exist, so the third slot of the three-slot widget stays invisible.
        assertEquals(View.INVISIBLE, three.findViewById<View>(R.id.llShortcut3).visibility)
        // With nothing kept on the device and the server out of reach, a new widget says so; the app goes on.
        val kept = SettingManager.shortcutList
        SettingManager.shortcutList = ""
        // Port 1 on localhost refuses the connection, so the widget cannot load a list. The saved
        // list and base URL are put back right after.
        API.BASE_URL = "http://localhost:1/"
        val toasts = ShadowToast.shownToastCount()
        widgets.createWidget(ShortcutWidgetProvider3::class.java, R.layout.shortcut_widget_layout3)
        waitUntil("the failure said") { ShadowToast.shownToastCount() > toasts }
        API.BASE_URL = server.url
        SettingManager.shortcutList = kept

        // An edit in the list refreshes every widget.
        more("资讯合集")
        tap("删除")
        // After the deletion, the remaining shortcut moves into slot 1 of the widget made before
        // login.
        assertEquals("每日阅读", widgets.getViewFor(logged).findViewById<TextView>(R.id.tvName1).text.toString())

        widgets.getViewFor(logged).findViewById<View>(R.id.llShortcut1).performClick()
        // The slot's click starts an activity from the application context, so the intent is read
        // from the app's shadow rather than an activity's.
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity.SHORTCUT_WIDGET_ACTION, tapped.action)
        val opened = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        settle()
        // The widget action opens MainActivity with the loading dialog, which then runs the
        // shortcut through answerPages.
        val loading = opened.supportFragmentManager.findFragmentByTag("ShortcutLoadingDialogFragment")
        assertTrue(loading is ShortcutLoadingDialogFragment)
        answerPages()
        waitFor("第一章 出发")

        // Signing out shows every widget the login prompt.
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        info.findViewById<View>(R.id.tvSignOut).performClick()
        settle(400)
        // Confirms the sign-out in its dialog window.
        tapView("确定")
        assertTrue(views(widgets.getViewFor(logged)).any { it.id == R.id.frameLayout })
        assertFalse(views(widgets.getViewFor(logged)).any { it.id == R.id.llShortcut1 })
        // The MainActivity from shortcutTab is still running after sign-out.
        assertFalse(main.isFinishing)
    }

    @Test
    fun mistakesAreCaughtWithAMessage() {
        val main = shortcutTab()
        // No link to parse.
        tap("添加", 600)
        tap("手动添加链接")
        tap("解析")
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast())
        // No title for the new shortcut, made from two pages: their links are grouped together, each once.
        type("输入目标网址，换行以添加多个", server.url + "pages/daily\n" + server.url + "pages/news")
        tap("解析")
        answerPages(2)
        waitFor("共获取6链接，已筛选出4个链接")
        // Links from both pages are placed in one group, so there is no second group.
        assertTrue(find("分组1") != null && find("分组2") == null)
        tap("确定(2)")
        tap("添加", 600)
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        // The count is still two, because no shortcut was added without a title.
        assertEquals(2, stored().size)
        // Three back presses leave the adding screens and return to the list.
        repeat(3) { back() }

        // A file that is no shortcut is not imported.
        val notJson = File(app.filesDir, "notes.json").apply { writeText("[1, 2]") }
        tap("添加", 600)
        tap("导入配置文件")
        val pick = shadowOf(main).nextStartedActivityForResult
        // Returns the file as the picker's result to the activity that asked for it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notJson)))
        waitUntil("the import refused") { ShadowToast.getTextOfLatestToast() == "导入失败" }
        assertEquals(2, stored().size)

        // A community shortcut is copied once.
        post("module" to "shortcut_copy", "id" to "3", "uid" to token)
        tap("添加", 600)
        tap("从社区添加")
        tap("散步路线")
        tap("添加", 2000)
        assertEquals("已添加过该快捷方式", ShadowToast.getTextOfLatestToast())
        // Three stored shortcuts: the two seed ones plus the server-side copy, and no second copy.
        assertEquals(3, stored().size)
    }
}
