/*
 * Starts the app from its splash screen under Robolectric, brings it to the Books tab against a
 * StandInServer, and then drives it as a user would. Screens are read through the Compose
 * semantics of every shown window and driven through their click, scroll, set-text and IME
 * actions. Every action is followed by settle, which lets requests reach the server and come back
 * and composes lazy list items. Tests that need more books first POST records to the server, then
 * check the visible text, the intents that were started and the JSON tables the server stores.
 */
package com.ixmefen.browser

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.activity.BooksRecommendListActivity
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.SearchBooksActivity
import com.ixmefen.browser.view.activity.SplashActivity
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** The Books tab (jobs 36 to 40) from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LibraryJobsTest {
    /**
     * Each test's leftover activities and windows are closed after it, and a test stuck past the
     * rule's minutes fails.
     */
    @get:Rule val fresh = FreshApp()
    // The seed's library books, most read first (novel_rank's "popularity", the recommend's "hots").
    private val byHits = listOf("石阶下的门", "星图测绘员", "雾海远航记", "南坡菜园", "夏日图书角")

    @Test
    fun theBooksTabPagesBetweenRecommendCategoriesAndRankingsAndOpensTheSearch() = StandInServer().use { server ->
        val main = booksTab(server)
        assertTrue(texts(main).containsAll(listOf("书城", "推荐", "分类", "排行", "热门推荐")))
        click(main, "排行")
        assertTrue(texts(main).containsAll(listOf("人气榜", "完结榜")))
        click(main, "分类")
        // bookNames keeps only byHits names in semantics-tree order, so this checks that the
        // category page's first rows are the three most read books.
        assertEquals(byHits.take(3), bookNames(main).take(3))
        // iconButtons is sorted by left edge, so last() is the rightmost toolbar icon, which is
        // the search.
        iconButtons(main).last().click()
        // nextStartedActivity takes the newest intent off the activity's queue of started intents.
        assertEquals(SearchBooksActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecommendSectionsMoreOpensItsFullPagedList() = StandInServer().use { server ->
        val extra = (1..35).map { "卷%02d".format(it) }
        // The JSON is built with string templates, which works only because none of the names
        // contains a quote.
        seed(server, """{"library_books": [${extra.mapIndexed { i, name ->
            """{"id": ${200 + i}, "name": "$name", "author": "佚名", "state": 1, "type_id": 21, "words": 1000, "hits": ${100 - i}}"""
        }.joinToString()}]}""")
        val main = booksTab(server)
        assertTrue(texts(main).containsAll(listOf("热门推荐", "新书上架", "完本精选", "石阶下的门")))

        click(main, "热门推荐")
        // Tapping a section heading starts the list activity, and the section is named by the
        // "type" extra.
        val started = shadowOf(main).nextStartedActivity
        assertEquals("hots", started.getStringExtra("type"))
        // The list activity is built from the started intent, so it gets exactly the extras that
        // MainActivity sent.
        val list = Robolectric.buildActivity(BooksRecommendListActivity::class.java, started).setup().get()
        waitUntil("the section's list") { bookNames(list, byHits + extra).isNotEmpty() }
        // Equal lists mean all 40 books came through the pages, in the server's order, with none
        // lost or repeated.
        assertEquals(byHits + extra, scrollThrough(list, byHits + extra))
    }

    @Test
    fun theCategoryListsFiltersChangeWhatTheServerAnswersAndItPages() = StandInServer().use { server ->
        val extra = (1..35).map { "校%02d".format(it) }
        seed(server, """{"library_books": [${extra.mapIndexed { i, name ->
            """{"id": ${200 + i}, "name": "$name", "author": "佚名", "state": 1, "type_id": 21, "words": 1000, "hits": ${100 - i}, "dateline": ${1740000000 - i}}"""
        }.joinToString()}]}""")
        val main = booksTab(server)
        click(main, "分类")
        assertEquals(byHits.take(3), bookNames(main).take(3))
        // The sheet's drag handle has a tooltip, a Compose Popup that asks for a frame on each frame to
        // follow its anchor; Robolectric's choreographer would run the next frame at once and the
        // looper would never idle, so the frames wait for the clock.
        ShadowChoreographer.setPaused(true)
        iconButtons(main).first().click() // the filter, beside the search
        assertTrue(texts(main).containsAll(listOf("频道", "奇幻冒险", "生活日常", "状态", "字数", "排序")))
        click(main, "奇幻冒险")
        assertTrue(texts(main).containsAll(listOf("远航", "秘境")))
        click(main, "连载中")
        click(main, "200万以上")
        click(main, "确定")
        // Channel, category, state and word-count filters together leave one seed book.
        assertEquals(listOf("星图测绘员"), bookNames(main))

        // Reset, then a category of the other channel with the newest first: its books, page by page.
        iconButtons(main).first().click()
        // The reset clears the first pass's choices, so only the second pass's filters reach the
        // server.
        click(main, "重置")
        click(main, "生活日常")
        click(main, "校园")
        click(main, "新书优先")
        click(main, "确定")
        // The other category's seed book, 夏日图书角, is older than every extra, so it comes last.
        assertEquals(extra + "夏日图书角", scrollThrough(main, extra + "夏日图书角"))
    }

    @Test
    fun theNovelinfoLinkOffersTheLinkedBooksSources() = StandInServer().use { server ->
        booksTab(server)
        // resolveActivity checks that the manifest routes this browsable link to MainActivity
        // before the test launches it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("ixmefen://novelinfo?bookid=105")).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(MainActivity::class.java.name, target)
        // settle lets the book request come back before the dialog is looked for.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }
        // single() fails if the link opened no source dialog or more than one.
        val book = main.supportFragmentManager.fragments.filterIsInstance<ChooseSourceDialog>().single().shelfBook.book!!
        assertEquals(listOf("星图测绘员", "林舟"), listOf(book.name, book.author))
        // A book that the server doesn't know: its refusal is what the user reads.
        Robolectric.buildActivity(MainActivity::class.java, Intent(intent).setData(Uri.parse("ixmefen://novelinfo?bookid=999"))).setup()
        // The toast shows the server's error text after the app's prefix.
        waitUntil("the refusal") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "加载失败：书籍不存在" }
    }

    @Test
    fun eachRankingShowsItsOwnList() = StandInServer().use { server ->
        val main = booksTab(server)
        click(main, "排行")
        // The first ranking lists all five seed books by hits.
        assertEquals(byHits, bookNames(main))
        click(main, "完结榜")
        assertEquals(listOf("石阶下的门", "南坡菜园"), bookNames(main))
        click(main, "热搜榜")
        assertEquals(listOf("星图测绘员", "夏日图书角", "雾海远航记"), bookNames(main).take(3))
    }

    @Test
    fun theLibrarySearchShowsHotWordsSuggestsFindsAndKeepsTheHistory() = StandInServer().use { server ->
        val main = booksTab(server)
        iconButtons(main).last().click()
        val search = openSearch(shadowOf(main).nextStartedActivity)
        assertTrue(texts(search).contains("热搜"))
        assertEquals(listOf("星图测绘员", "夏日图书角", "雾海远航记"), bookNames(search).take(3))
        // The search history is hidden while the server holds no history rows.
        assertFalse(texts(search).contains("搜索历史"))

        type(search, "林")
        assertTrue(texts(search).contains("林舟"))
        // Tapping the suggestion runs the search for that author.
        click(search, "林舟")
        assertTrue(texts(search).containsAll(listOf("搜索结果", "（2）")))
        assertEquals(listOf("星图测绘员", "雾海远航记"), bookNames(search))

        // A tapped result is reported; a logged-out user is asked to log in.
        click(search, "星图测绘员")
        assertEquals(LoginActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        // Only search_click rows count; other kinds in the events table are ignored.
        val clicks = table(server, "events").filter { it.get("kind").asString == "search_click" }
        assertEquals(listOf("105"), clicks.map { it.get("bookid").asString })

        // The search is in the history the next time; its close icon deletes it, here and on the server.
        search.finish()
        // An explicit intent reopens the search, so the history comes from the server again.
        val again = openSearch(Intent(main, SearchBooksActivity::class.java))
        assertTrue(texts(again).containsAll(listOf("搜索历史", "林舟")))
        // The history row has its own click action, and the first clickable child inside it is the
        // close icon.
        node(again) { n -> "林舟" in textsOf(n) && n.config.getOrNull(SemanticsActions.OnClick) != null }!!
            .children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.click()
        waitUntil("the results instead of the history") { !texts(again).contains("搜索历史") }
        assertEquals(0, table(server, "search_history").size)
    }

    @Test
    fun homeSearchWithTheLibraryEngineOpensTheLibraryResults() = StandInServer().use { server ->
        val main = booksTab(server)
        // The engine is saved before the home page opens, so the typed query goes to the library
        // search.
        SettingManager.saveSearchEngine("ixmefen")
        main.findViewById<View>(R.id.llHome).performClick()
        settle()
        val field = main.findViewById<EditText>(R.id.etContent)
        field.setText("苏晴")
        // IME_ACTION_GO submits the field as the keyboard would.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO)
        field.setText("") // at once: the field's own suggestions would ask an outside host
        val search = openSearch(shadowOf(main).nextStartedActivity)
        assertEquals(listOf("夏日图书角"), bookNames(search))
    }

    @Test
    fun anEmptyQuerySearchesNothingAndClearingTheHistoryEmptiesIt() = StandInServer().use { server ->
        val main = booksTab(server)
        iconButtons(main).last().click()
        val search = openSearch(shadowOf(main).nextStartedActivity)
        // Submitting the empty field runs the IME action with no text.
        node(search) { it.config.getOrNull(SemanticsActions.OnImeAction) != null }!!
            .config[SemanticsActions.OnImeAction].action!!.invoke()
        waitUntil("the empty result") { texts(search).containsAll(listOf("搜索结果", "（0）")) }
        // An empty query leaves no history row.
        assertEquals(0, table(server, "search_history").size)

        for (word in listOf("雾", "南坡")) {
            type(search, word)
            node(search) { it.config.getOrNull(SemanticsActions.OnImeAction) != null }!!
                .config[SemanticsActions.OnImeAction].action!!.invoke()
            // settle after each query lets it reach the server before the next one replaces it.
            settle()
        }
        assertEquals(listOf("南坡菜园"), bookNames(search))
        // History rows are kept in the order they were searched.
        assertEquals(listOf("雾", "南坡"), table(server, "search_history").map { it.get("keyword").asString })
        search.finish()
        val again = openSearch(Intent(search, SearchBooksActivity::class.java))
        assertTrue(texts(again).containsAll(listOf("搜索历史", "雾", "南坡")))
        iconButtons(again).first().click() // the clear-all beside 搜索历史
        waitUntil("the history cleared") { !texts(again).contains("搜索历史") }
        assertEquals(0, table(server, "search_history").size)
    }

    @Test
    fun aTappedBookAsksForTheLoginThenOffersItsSources() = StandInServer().use { server ->
        val main = booksTab(server)
        click(main, "星图测绘员")
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // After logging in, the same tap opens the source dialog instead of the login screen.
        logIn(login)
        click(main, "星图测绘员")
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ChooseSourceDialog>().single()
        assertEquals("星图测绘员", dialog.shelfBook.book!!.name)
    }

    // ---- the app from its start ----

    private fun booksTab(server: StandInServer): MainActivity {
        // The server's URL is saved before the splash starts, so every request the app makes goes
        // to it.
        SettingManager.saveApiUrl(server.url)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the looper 400 ms lets the splash show its dialog; single() fails if none or
        // several are shown.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        splash.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            .requireView().findViewById<View>(R.id.tvAgree).performClick()
        // This runs what the tvAgree click posted, including starting MainActivity.
        ShadowLooper.idleMainLooper()
        // MainActivity is built from the intent the splash started, so it sees that intent's
        // extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        main.findViewById<View>(R.id.llBooks).performClick()
        settle()
        return main
    }

    /**
     * The books that a list shows, scrolled to its end: each view of it must be a run of `names`
     * (the server's order), and together they are all that it held.
     */
    private fun scrollThrough(activity: Activity, names: List<String>): List<String> {
        // The insertion-ordered set keeps first-seen order and drops names repeated where views
        // overlap.
        val seen = linkedSetOf<String>()
        // The list is scrolled at most 30 times; if the last name never shows, the partial list is
        // returned and the caller's comparison fails.
        repeat(30) {
            val shown = bookNames(activity, names)
            // For names [A, B, C, D], the view [B, C] passes and [C, B] or [A, C] fails, so the
            // rows must follow the server's order with none skipped.
            assertTrue("$shown", java.util.Collections.indexOfSubList(names, shown) >= 0)
            seen += shown
            // The walk stops once the last book is on screen.
            if (names.last() in shown) return seen.toList()
            // The scroll goes 700 px down the first vertically scrollable node, looking at the
            // topmost window first.
            node(activity) { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }!!
                .config[SemanticsActions.ScrollBy].action!!.invoke(0f, 700f)
            // 600 ms gives the next page time to load and compose.
            settle(600)
        }
        return seen.toList()
    }

    private fun openSearch(intent: Intent): SearchBooksActivity {
        // The intent is checked before building, so a wrong target fails here and not in the
        // setup.
        assertEquals(SearchBooksActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchBooksActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun logIn(intent: Intent) {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText("reader")
        login.findViewById<EditText>(R.id.etPassword).setText("reader123")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvLogin).performClick()
        // 2500 ms covers the login round trip and the return to the caller.
        settle(2500)
    }

    private fun seed(server: StandInServer, records: String) {
        (URL(server.url).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // The records are URL-encoded because the JSON holds quotes, braces and non-ASCII
            // names.
            outputStream.use { it.write("module=admin_seed&records=${URLEncoder.encode(records, "UTF-8")}".toByteArray()) }
            // Reading responseCode sends the request, and the test fails unless the server answers
            // 200.
            assertEquals(200, responseCode)
            // Closing the body ends the exchange.
            inputStream.close()
        }
    }

    /**
     * The whole store file is parsed each call; a table that is missing reads as an empty list.
     */
    private fun table(server: StandInServer, name: String): List<JsonObject> =
        JsonParser.parseString(server.store.readText()).asJsonObject.getAsJsonArray(name)?.map { it.asJsonObject } ?: emptyList()

    /**
     * Runs the main looper while the app's requests go to the server and back, and lays out the
     * Compose windows: Robolectric draws no frame, and a lazy list composes its items as it is measured.
     */
    private fun settle(ms: Long = 1500) {
        // The bound is wall-clock time, not looper time, so the server's threads get real time to
        // answer.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper 100 ms, running posted work and timed callbacks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Laying out each Compose root lets lazy lists compose the items that newly arrived
            // data brings in.
            shownWindows().flatMap { views(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
            // The short sleep lets background request threads run between passes.
            Thread.sleep(30)
        }
    }

    // ---- the Compose screens, read and driven through their semantics, as a user sees them ----

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * It unwraps ContextWrapper layers until an Activity is found, and returns null if the chain
     * ends without one.
     */
    private fun activityOf(view: View): Activity? {
        var c = view.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return c as? Activity
    }

    /**
     * Hidden windows are left out so that a dismissed sheet's nodes don't count.
     */
    private fun shownWindows() = windows().filter { it.isShown }

    /** The activity's windows (its own and the sheets and dialogs over it), each one's semantics. */
    private fun roots(activity: Activity): List<SemanticsNode> =
        shownWindows().map { views(it) }.filter { root -> root.any { activityOf(it) === activity } }
            .flatten().filterIsInstance<ViewRootForTest>().map { it.semanticsOwner.rootSemanticsNode }

    /**
     * Pre-order traversal: each parent comes before its children, which follow in semantics order.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun all(activity: Activity) = roots(activity).flatMap { nodes(it) }

    /**
     * A node with no Text property gives an empty list; a node with several text parts gives each
     * of them.
     */
    private fun textsOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun texts(activity: Activity) = all(activity).flatMap { textsOf(it) }

    /** The seed's book names that the screen shows, top to bottom (each book's row names it first). */
    private fun bookNames(activity: Activity, names: List<String> = byHits) =
        all(activity).flatMap { textsOf(it) }.filter { it in names }.distinct()

    /** The first node that passes, in the topmost window first. */
    private fun node(activity: Activity, test: (SemanticsNode) -> Boolean) =
        roots(activity).reversed().flatMap { nodes(it) }.firstOrNull(test)

    /**
     * config[...] throws if the node has no OnClick action; settle then lets the click's work
     * finish.
     */
    private fun SemanticsNode.click() {
        config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /**
     * The !! fails the test when no clickable node shows the text. The topmost window is searched
     * first, so a sheet's button wins over the screen beneath it.
     */
    private fun click(activity: Activity, text: String) =
        node(activity) { text in textsOf(it) && it.config.getOrNull(SemanticsActions.OnClick) != null }!!.click()

    /** The screen's buttons that show a picture, no word (its toolbar icons), left to right. */
    private fun iconButtons(activity: Activity) = all(activity).filter {
        // Buttons with text are left out, so only icon buttons remain.
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button && textsOf(it).isEmpty() &&
            it.config.getOrNull(SemanticsActions.OnClick) != null
    }.sortedBy { it.boundsInRoot.left }

    private fun type(activity: Activity, text: String) {
        // This targets the first editable node, topmost window first, and replaces its whole text.
        node(activity) { it.config.getOrNull(SemanticsActions.SetText) != null }!!
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }
}
