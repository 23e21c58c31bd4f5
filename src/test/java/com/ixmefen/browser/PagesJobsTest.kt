package com.ixmefen.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.android.read.utils.Constant
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.view.activity.BookHistoryActivity
import com.ixmefen.browser.view.activity.WebLinkHistoryActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.ixmefen.browser.bean.CollectWeb
import com.melmezo.core.http.API
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.BookMarkActivity
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.activity.WebHistoryActivity
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.activity.WebsActivity
import com.ixmefen.browser.view.dialog.AdFilterDialog
import com.ixmefen.browser.view.dialog.AdFilterRuleClickableSpan
import com.ixmefen.browser.view.dialog.AddAdFilterDialog
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.ModifyAdFilterRuleDialog
import com.ixmefen.browser.view.dialog.RecommendFilterRulesDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.ixmefen.browser.view.dialog.WebLinkFilterDialog
import com.ixmefen.browser.view.dialog.WebWarnDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import com.ixmefen.browser.view.fragment.WebsFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import androidx.core.content.FileProvider
import com.ixmefen.browser.service.DownloadWebService
import com.ixmefen.browser.view.activity.checkDownloadChapter
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** The pages' jobs (bookmarks, history, the web ranking, links and their filters, the ad-keyword filter,
 * offline pages, feedback), each from where a user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PagesJobsTest.PageWebView::class])
class PagesJobsTest {
    @get:Rule val fresh = FreshApp()
    private val LINKS_PAGE = """<html><body><a href="/login">登录</a><a href="/book/1/1.html">第1章 启程</a>
        <a href="/book/1/2.html">第2章 出海</a><a href="/book/1/3.html">第3章 雾中</a><a href="/forum">书评区</a></body></html>"""

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer()
        UserDataHelper.getInstance().deleteUserInfo() // the sandbox keeps the last test's login
        appDb.clearAllTables() // and the app's database, with the rows that other tests left
        SettingManager.saveApiUrl(server.url)
        API.BASE_URL = server.url
    }

    @After
    fun stopServer() {
        PageWebView.loaded.clear()
        server.close()
    }

    @Test
    fun bookmarkManagerFromHomesMoreTileListsDeletesAndReorders() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { grid(main)?.let { (it.adapter as BindingAdapter).modelCount == 8 } == true }
        val more = grid(main)!!.let { it.findViewHolderForAdapterPosition(7)!!.itemView }
        more.performClick()
        val marks = open<BookMarkActivity>(main)
        val list = marks.findViewById<RecyclerView>(R.id.recyclerView)
        settle { list.adapter!!.itemCount == 8 }
        shot("bookmarks", marks)
        assertEquals("Example Site", names(list)[0])

        // A swipe deletes the first bookmark (web_bookmark del); the next list lacks it.
        val touch = touchCallback(list)
        touch.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        settle { list.adapter!!.itemCount == 7 && names(list)[0] == "Sample News" && !serverNames().contains("Example Site") }

        // Dragging the first row below the second and dropping it sends the new order (web_bookmark_sort).
        val first = list.findViewHolderForAdapterPosition(0)!!
        touch.onMove(list, first, list.findViewHolderForAdapterPosition(1)!!)
        touch.clearView(list, first)
        settle { serverNames().take(2) == listOf("浏览排行", "Sample News") }
        settle { names(list).take(2) == listOf("浏览排行", "Sample News") }

        // A tapped bookmark opens its page, the ranking tile opens the ranking.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item).performClick()
        assertEquals("https://news.example.org/", open<WebViewActivity>(marks, create = false).intent.getStringExtra("content"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item).performClick()
        assertEquals(WebsActivity::class.java.name, shadowOf(marks).nextStartedActivity.component!!.className)
    }

    @Test
    fun browseHistoryListsVisitedPagesByDayOpensAndDeletes() {
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("content", "https://www.example.com/story")).setup().get()
        settle(500)
        // The engine's part: the page reports its title.
        val web = page.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView)
        web.webChromeClient.onReceivedTitle(web, "A Story")
        settle(500)

        val history = Robolectric.buildActivity(WebHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(list).contains("A Story") }
        shot("history", history)
        assertTrue(texts(list).contains("今天"))
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("A Story") }
        row.performClick()
        assertEquals("https://www.example.com/story", shadowOf(history).nextStartedActivity.getStringExtra("content"))

        // A page visited while the history is open shows after a pull-down, which then ends.
        val next = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("content", "https://www.example.com/sequel")).setup().get()
        settle(500)
        next.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).let { it.webChromeClient.onReceivedTitle(it, "The Sequel") }
        val refresh = history.findViewById<com.drake.brv.PageRefreshLayout>(R.id.pageRefresh)
        assertTrue(refresh.autoRefresh())
        settle { texts(list).contains("The Sequel") && !refresh.isRefreshing }

        row.performLongClick()
        settle(300)
        tap(text = "确定")
        settle { !texts(list).contains("A Story") }
    }

    @Test
    fun webRankingTabFollowsTheSettingListsTheDayAndWarnsBeforeOpening() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.findViewById<View>(R.id.llWebsRank)
        assertEquals(View.GONE, tab.visibility)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<ViewGroup>(R.id.svWebsRank).getChildAt(0).performClick()
        settle(200)
        assertEquals(View.VISIBLE, tab.visibility)
        settings.finish()

        tab.performClick()
        settle(300)
        val ranking = fragments(main).filterIsInstance<WebsFragment>().single().requireView()
        val list = ranking.findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(list).contains("测试文库") }
        shot("websrank", main)
        // Two sites have been ranked on each of the three days; the new one has no count.
        assertEquals(listOf("累计3天在榜", "累计3天在榜"), texts(list).filter { it.startsWith("累计") })
        // 18 sites are ranked that day, 15 a page: the end of the list brings the other 3, and the
        // next end asks for a third page, which is empty and leaves the 18 listed.
        val refresh = ranking.findViewById<com.drake.brv.PageRefreshLayout>(R.id.pageRefresh)
        assertEquals(15, (list.adapter as BindingAdapter).modelCount)
        list.scrollBy(0, 100_000)
        settle { (list.adapter as BindingAdapter).modelCount == 18 && !refresh.isLoading }
        list.scrollBy(0, 100_000)
        assertTrue(refresh.isLoading)
        settle { !refresh.isLoading }
        assertTrue(list.isShown)
        assertEquals(18, (list.adapter as BindingAdapter).modelCount)
        list.scrollToPosition(0)

        // The date picker lists the days with rankings; a picked day shows that day's list.
        main.findViewById<View>(R.id.llTime).performClick()
        settle { popupTexts().contains("1月1日") }
        tap(text = "1月1日")
        settle { texts(list).contains("样本阅读") && !texts(list).contains("测试文库") }

        // A tapped site asks first; agreeing opens it in the browse page.
        views(list).first { it.id == R.id.item && texts(it).contains("示例书站") }.performClick()
        settle(300)
        val warn = fragments(main).filterIsInstance<WebWarnDialog>().single()
        shot("webwarn", main)
        warn.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("https://books.example.com/", shadowOf(main).nextStartedActivity.getStringExtra("content"))
    }

    @Test
    fun linkAndBookHistoryScreensOpenFromHomesHistoryRowsAndDelete() {
        val now = System.currentTimeMillis()
        appDb.webHistoryDao.insert(
            WebHistory("https://www.example.com/a", "Page A", "https://www.example.com", time = now - 2000),
            WebHistory("https://www.example.com/b", "Page B", "https://www.example.com", time = now - 1000),
            WebHistory("https://books.example.com/1/1.html", "第一章", "https://books.example.com", bookId = "b1",
                bookName = "雾海远航记", time = now - 500),
            WebHistory("https://books.example.com/1/2.html", "第二章", "https://books.example.com", bookId = "b1",
                bookName = "雾海远航记", time = now))
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { texts(main.window.decorView).contains("雾海远航记") }
        main.findViewById<RecyclerView>(R.id.rvHistory).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        settle(300)
        shot("home-history", main)

        // The site's row opens its links: a tapped one opens; clearing all deletes them and closes the screen.
        views(main.window.decorView).last { it.id == R.id.item && texts(it).contains("https://www.example.com") }.performClick()
        val links = open<WebLinkHistoryActivity>(main)
        settle { composeTexts(links).containsAll(listOf("Page A", "Page B")) }
        shot("link-history", links)
        tapCompose(links, "Page A")
        assertEquals("https://www.example.com/a", shadowOf(links).nextStartedActivity.getStringExtra("content"))
        tapCompose(links, "清除全部")
        settle { composeTexts(links).contains("确认清除全部吗？") }
        tapCompose(links, "确定")
        settle { links.isFinishing && appDb.webHistoryDao.getItemByUrl("https://www.example.com/b") == null }

        // The book's row opens its pages; a tapped one opens, clearing all deletes them and closes the screen.
        views(main.window.decorView).last { it.id == R.id.item && texts(it).contains("雾海远航记") }.performClick()
        val book = open<BookHistoryActivity>(main)
        settle { composeTexts(book).containsAll(listOf("第一章", "第二章")) }
        shot("book-history", book)
        tapCompose(book, "第二章")
        assertEquals("https://books.example.com/1/2.html", shadowOf(book).nextStartedActivity.getStringExtra("content"))
        tapCompose(book, "清除全部")
        settle { composeTexts(book).contains("确认清除全部吗？") }
        tapCompose(book, "确定")
        settle { book.isFinishing && appDb.webHistoryDao.getItemByUrl("https://books.example.com/1/1.html") == null }
    }

    @Test
    fun allLinksOfAPageFromTheMenuAndAFilteredLinkIsHiddenInTheNextList() {
        login()
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("content", "https://books.example.com/book/1/")).setup().get()
        settle(500)
        page.findViewById<View>(R.id.ivMore).performClick()
        settle(300)
        tap(R.id.llLinks)
        // The engine's part: the script hands back the page's HTML.
        val engine = views(page.findViewById(R.id.webView)).filterIsInstance<android.webkit.WebView>().first()
        shadowOf(engine).lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(LINKS_PAGE))
        settle { fragments(page).any { it is WebLinksDialogFragment } }
        val links = fragments(page).filterIsInstance<WebLinksDialogFragment>().single()
        val list = links.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(list).contains("书评区") }
        shot("links", page)
        // The default rules hide "登录"; a checked link added as a filter rule is hidden in the next list.
        assertTrue(!texts(list).contains("登录"))
        views(list).first { it.id == R.id.item && texts(it).contains("书评区") }.findViewById<View>(R.id.imageView).performClick()
        links.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle(300)
        tap(text = "添加为过滤规则")
        settle { !texts(list).contains("书评区") && texts(list).contains("第2章 出海") }
        assertTrue(serverLinkRules().getJSONArray("filters").toString().contains("书评区"))
    }

    @Test
    fun linkFilterRulesKeepReservedNamesResetToTheDefaultsAndNeedACheckedLink() {
        login()
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("content", "https://books.example.com/book/1/")).setup().get()
        settle(500)
        val links = WebLinksDialogFragment.newInstance(LINKS_PAGE, "https://books.example.com/book/1/")
        page.supportFragmentManager.beginTransaction().add(links, "links").commitNow()
        val list = links.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(list).contains("书评区") }

        // With no link checked, "add as filter rule" sends nothing.
        links.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle(300)
        tap(text = "添加为过滤规则")
        assertEquals(listOf("登录", "注册", "首页"), serverLinkRules().getJSONArray("filters").let { a -> (0 until a.length()).map { a.getString(it) } })

        // A reserve rule keeps only the names that hold it.
        links.requireView().findViewById<View>(R.id.ivFilter).performClick()
        settle { fragments(page).any { it is WebLinkFilterDialog } }
        val rules = fragments(page).filterIsInstance<WebLinkFilterDialog>().single().requireView()
        shot("link-filter", page)
        // The general chapter-link rule turned on is sent, and kept on the device as it is shown.
        val general = { rules.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0) }
        general().findViewById<View>(R.id.item).performClick()
        settle { serverLinkRules().getInt("general_chapter_link") == 1 && general().findViewById<View>(R.id.ivSelect).isSelected }
        assertTrue(com.melmezo.core.utils.SPStaticUtils.getBoolean("GENERAL_CHAPTER_LINK_RULE"))
        rules.findViewById<EditText>(R.id.etReserve).setText("章\n")
        rules.findViewById<View>(R.id.tvConfirm).performClick()
        settle { texts(list).contains("第1章 启程") && !texts(list).contains("书评区") }

        // Reset brings back the defaults: the reserve rule is gone.
        links.requireView().findViewById<View>(R.id.ivFilter).performClick()
        settle { fragments(page).any { it is WebLinkFilterDialog && it.isResumed } }
        fragments(page).filterIsInstance<WebLinkFilterDialog>().last().requireView().findViewById<View>(R.id.tvReset).performClick()
        settle(300)
        tap(text = "确定")
        settle { texts(list).contains("书评区") && serverLinkRules().getJSONArray("reserves").length() == 0 }
    }

    @Test
    fun aChapterListPageThatFailsToLoadCanBeReportedAndTheServerKeepsTheReport() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(1000)
        // The shelf's book opens its sources; the bound source's chapter list page is loaded.
        main.findViewById<View>(R.id.llShelf).performClick()
        settle { texts(main.window.decorView).contains("雾海远航记") }
        val book = views(main.window.decorView).filterIsInstance<RecyclerView>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }
            .last { texts(it).contains("雾海远航记") }
        (book.findViewById<View>(R.id.item) ?: book).performClick()
        settle { fragments(main).any { it is ChooseSourceDialog } }
        val sources = fragments(main).filterIsInstance<ChooseSourceDialog>().last().requireView()
        settle { texts(sources).any { it.contains("site/1/") } }
        com.ixmefen.browser.livedata.ChangeBookSourceLiveData.get().dropObservers()
        views(sources).last { it.id == R.id.item && texts(it).any { t -> t.contains("site/1/") } }.performClick()
        settle { fragments(main).any { it is WebChaptersLoadingDialog } }
        val loading = fragments(main).filterIsInstance<WebChaptersLoadingDialog>().last()
        // The engine's part: the page cannot be reached.
        val web = views(loading.requireView()).filterIsInstance<com.tencent.smtt.sdk.WebView>().single()
        web.webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.url)
        val feedback = loading.requireView().findViewById<View>(R.id.tvFeedback)
        settle { feedback.isShown }
        shot("feedback", main)
        feedback.performClick()
        settle { !feedback.isShown }
        assertEquals("反馈成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adKeywordRulesOfASiteAreAddedEditedRecommendedSwitchedDeletedAndCleared() {
        login()
        // The dialog as the reader's menu opens it, for the chapter's site and text.
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("content", "https://books.example.com/book/1/1.html")).setup().get()
        val dialog = AdFilterDialog.newInstance("example.com", "船在雾里慢慢地向前开去，最新网址请收藏本站，海面上一片安静。")
        page.supportFragmentManager.beginTransaction().add(dialog, "ad").commitNow()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val uid = UserDataHelper.getInstance().uid
        fun kept() = post("module=block_keyword_list&host=example.com&uid=$uid").getJSONObject("data")
        fun keptWords() = kept().getJSONArray("list").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

        // A keyword typed in the add dialog is kept and listed.
        dialog.requireView().findViewById<View>(R.id.tvAdd).performClick()
        settle(300)
        val add = dialog.childFragmentManager.fragments.filterIsInstance<AddAdFilterDialog>().single()
        add.requireView().findViewById<EditText>(R.id.etRule).setText("请收藏本站")
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        settle { texts(list).any { it.startsWith("请收藏本站") } }
        shot("ad-filter", page)

        // The pencil edits it.
        val content = views(list).filterIsInstance<TextView>().firstOrNull { it.text.startsWith("请收藏本站") && it.text is android.text.Spanned }
            ?: throw AssertionError("no rule text in " + views(list).filterIsInstance<TextView>().map { "${it.id}:${it.text}:${it.text.javaClass.simpleName}" })
        (content.text as android.text.Spanned).getSpans(0, content.text.length, AdFilterRuleClickableSpan::class.java).single().onClick(content)
        settle(300)
        val modify = dialog.childFragmentManager.fragments.filterIsInstance<ModifyAdFilterRuleDialog>().single()
        modify.requireView().findViewById<EditText>(R.id.etContent).setText("请收藏")
        modify.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        settle { keptWords().map { it.getString("keyword") }.let { "请收藏" in it && "请收藏本站" !in it } && texts(list).any { it.startsWith("请收藏 ") } }

        // Its check leaves it off; the switch turns the site's filtering off.
        val check = views(list).first { it.id == R.id.item && texts(it).any { t -> t.startsWith("请收藏 ") } }.findViewById<View>(R.id.ivCheck)
        check.performClick()
        settle { keptWords().single { it.getString("keyword") == "请收藏" }.getInt("status") == 0 && !check.isSelected }
        (dialog.requireView().findViewById<ViewGroup>(R.id.swFilter)).getChildAt(0).performClick()
        settle { kept().getInt("status") == 0 }

        // The recommended rules are other readers' keywords; a picked one is kept.
        val recommend = dialog.requireView().findViewById<TextView>(R.id.tvRecommendRule)
        (recommend.text as android.text.Spanned).getSpans(0, recommend.text.length, android.text.style.ClickableSpan::class.java).last().onClick(recommend)
        settle { dialog.childFragmentManager.fragments.any { it is RecommendFilterRulesDialog } }
        val hot = dialog.childFragmentManager.fragments.filterIsInstance<RecommendFilterRulesDialog>().single().requireView()
        settle { texts(hot).contains("加入书签") }
        val rule = views(hot).first { it.id == R.id.item && texts(it).contains("加入书签") }
        assertTrue(texts(hot).contains("推荐规则"))
        assertReadable(*listOf(R.id.tvContent, R.id.tvSelectCount, R.id.tvActiveCount, R.id.ivAdd).map { rule.findViewById<View>(it) }.toTypedArray())
        rule.findViewById<View>(R.id.ivAdd).performClick()
        // The list is reloaded after the server keeps it: each step waits for both.
        settle { keptWords().any { it.getString("keyword") == "加入书签" } && texts(list).any { it.startsWith("加入书签") } }

        // A deleted rule leaves the list and the server.
        views(list).first { it.id == R.id.item && texts(it).any { t -> t.startsWith("加入书签") } }.findViewById<View>(R.id.ivDelete).performClick()
        settle { keptWords().none { it.getString("keyword") == "加入书签" } && texts(list).none { it.startsWith("加入书签") } }

        // The found keywords of the chapter's text are kept as "ai" rules; clearing removes them all.
        dialog.requireView().findViewById<View>(R.id.tvAi).performClick()
        settle { keptWords().any { it.getString("keyword") == "最新网址" && it.getString("type") == "ai" } && texts(list).any { it.startsWith("最新网址") } }
        dialog.requireView().findViewById<View>(R.id.tvClear).performClick()
        settle { keptWords().none { it.getString("keyword") in listOf("请收藏", "最新网址") } && texts(list).none { it.startsWith("请收藏") } }
    }

    @Test
    fun theReadersMenuOpensTheAdFilterAndASelectedParagraphIsKeptAndLeavesTheChapter() {
        login()
        val chapter = "<div><p>船在雾里慢慢地向前开去。</p><p>最新网址请收藏本站。</p><p>海面上一片安静。</p></div>"
        val browse = readMode(server.url + "novel/8/1.html", "第一章 雾起", chapter)
        val reader = browse.readFragment!!

        // The reader's menu opens the site's rules over the chapter's text.
        touch(reader.readView, reader.readView.width / 2f, reader.readView.height / 2f)
        browse.findViewById<View>(com.android.read.R.id.llAdFilter).performClick()
        settle { fragments(browse).any { it is AdFilterDialog && it.isResumed } }
        val dialog = fragments(browse).filterIsInstance<AdFilterDialog>().single()
        assertEquals("127.0.0.1", dialog.host)
        assertTrue(dialog.text.contains("最新网址请收藏本站"))
        shot("reader-ad-filter", browse)
        dialog.requireView().findViewById<View>(R.id.ivBack).performClick()
        settle(300)

        // A long press selects the paragraph; its action keeps it as the site's rule, and the chapter comes back without it.
        val renderer = org.robolectric.util.ReflectionHelpers.getField<com.android.read.reader.PageRenderer>(reader.readView, "pageRenderer")
        val line = renderer.getTextLines().first { it.content.contains("最新网址") }
        touch(reader.readView, line.startX + 10, line.startY - 5, hold = 900)
        shot("reader-selection", browse)
        tap(R.id.tvAddFilter)
        val uid = UserDataHelper.getInstance().uid
        settle { post("module=block_keyword_list&host=127.0.0.1&uid=$uid").toString().contains("最新网址请收藏本站") }
        settle {
            runCatching { hiddenPage(reader).getContent(chapter, "第一章 雾起") }
            reader.readView.ttsPageContent.let { !it.contains("最新网址") && it.contains("海面上一片安静") }
        }
    }

    @Test
    fun theReadersDownloadSavesTheChaptersOneByOneAndTheSavedCopyOpensAndIsCleared() {
        val first = server.url + "novel/9/1.html"
        val second = server.url + "novel/9/2.html"
        login()
        val browse = readMode(first, "第一章 雾起", "<div><p>船在雾里慢慢地向前开去。</p></div>")
        // The reader's menu "download": the page goes to the page downloader, started as the system starts it.
        touch(browse.readFragment!!.readView, 360f, 640f)
        browse.findViewById<View>(com.android.read.R.id.llDownload).performClick()
        assertEquals("已加入下载队列", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val asked = shadowOf(browse).nextStartedService
        assertEquals(DownloadWebService::class.java.name, asked.component!!.className)
        val service = Robolectric.buildService(DownloadWebService::class.java, asked).create().startCommand(0, 1)
        val providers = shareAppFolder()
        try {
            // The engine's part, page by page: the book's index for its name, then each chapter, which links the next.
            answerPage(server.url + "novel/9/", "雾海远航记", "<html><head><meta property='og:novel:book_name' content='雾海远航记'>" +
                "<meta property='og:novel:author' content='青岚'></head><body><h1>雾海远航记</h1></body></html>")
            answerPage(first, "第一章 雾起", "<html><body><p>船在雾里慢慢地向前开去。</p><a href='2.html'>下一章</a></body></html>")
            answerPage(second, "第二章 靠岸", "<html><body><p>第二章的船靠岸了。</p></body></html>")
            settle { appDb.downloadFileDao.getDownloadFileByUrl(first)?.status == 1 }
            assertEquals("雾海远航记", appDb.downloadFileDao.getDownloadFileByUrl(first)!!.linkName)
            val saved = appDb.downloadWebChapterDao.getDownloadWebChapterByRootUrl(first)
            assertEquals(listOf("第一章 雾起", "第二章 靠岸"), saved.map { it.title })
            assertTrue(File(saved[1].filePath!!).readText().contains("第二章的船靠岸了"))

            // The saved chapters are listed as the Download tab shows them; a tapped one is handed back
            // and opened from its saved copy as the main screen opens it.
            val list = Robolectric.buildActivity(com.ixmefen.browser.view.activity.DownloadWebListActivity::class.java,
                Intent().putExtra("url", first)).setup().get()
            settle { composeTexts(list).containsAll(listOf("雾海远航记", "第一章 雾起", "第二章 靠岸")) }
            shot("offline-chapters", list)
            tapCompose(list, "第二章 靠岸")
            assertEquals(second, shadowOf(list).resultIntent.getStringExtra("url"))
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.checkDownloadChapter(second)
            val offline = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val engine = shadowOf(offline.findViewById<com.tencent.smtt.sdk.WebView>(R.id.webView).view as android.webkit.WebView)
            val copy = FileProvider.getUriForFile(offline, "com.ixmefen.browser.fileProvider", File(saved[1].filePath!!)).toString()
            settle { engine.lastLoadedUrl == copy }
            assertTrue(offline.findViewById<View>(R.id.llOffline).isShown)
            shot("offline-page", offline)

            // The offline bar's menu clears the saved copy and opens the page online.
            offline.findViewById<View>(R.id.llOffline).performClick()
            settle(300)
            tap(R.id.tvDownload)
            settle { engine.lastLoadedUrl == second && appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(second) == null }
            assertTrue(!File(saved[1].filePath!!).exists())
        } finally {
            appDb.downloadWebChapterDao.deleteByRootUrl(first)
            appDb.downloadFileDao.deleteByUrl(first)
            service.destroy()
            DownloadWebService.instance = null
            providers.remove("com.ixmefen.browser.fileProvider")
        }
    }

    @Test
    fun pastTheReadersLastPageThePagesLinksAreShown() {
        login()
        val browse = readMode(server.url + "book/1/", "目录", "<div><p>船在雾里慢慢地向前开去。</p></div>")
        val reader = browse.readFragment!!
        // A page with no next one: past its end the reader offers the page's links.
        settle { touch(reader.readView, reader.readView.width * 0.9f, reader.readView.height / 2f); popupTexts().contains("显示所有链接") }
        tap(text = "显示所有链接")
        // The engine's part: the page, loaded out of sight, hands its HTML to the java_obj bridge.
        settle { runCatching { hiddenPage(reader).onHtmlContent(LINKS_PAGE) }; fragments(browse).any { it is WebLinksDialogFragment } }
        val list = fragments(browse).filterIsInstance<WebLinksDialogFragment>().single().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        settle { texts(list).containsAll(listOf("第1章 启程", "第2章 出海", "书评区")) }
        shot("reader-links", browse)
    }

    // ---- helpers ----


    private fun semantics(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { semantics(it) }

    private fun composeNodes() = windows().flatMap { views(it) }.filterIsInstance<ViewRootForTest>()
        .flatMap { semantics(it.semanticsOwner.rootSemanticsNode) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    private fun composeTexts(@Suppress("UNUSED_PARAMETER") activity: Activity) = composeNodes().flatMap { it.texts() }

    /** Taps the clickable Compose node that shows [text]. */
    private fun tapCompose(@Suppress("UNUSED_PARAMETER") activity: Activity, text: String) {
        composeNodes().last { it.config.contains(SemanticsActions.OnClick) && text in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle(300)
    }

    /** The fragments of the activity and, within them, of their children. */
    private fun fragments(activity: FragmentActivity): List<androidx.fragment.app.Fragment> {
        fun of(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + of(it.childFragmentManager) }
        return of(activity.supportFragmentManager)
    }

    /** The browse page at [url] in read mode: the engine hands back the page, then the chapter that its script found. */
    private fun readMode(url: String, title: String, content: String): WebViewActivity {
        // The reader's folders and page widget are fixed in this JVM by the test that came first.
        listOf(Constant.DIR_NOVEL, Constant.DIR_FONT, Constant.DIR_CACHE, Constant.DIR_READ_IMG_CACHE).forEach { File(it).mkdirs() }
        com.android.read.utils.SettingManager.getInstance().saveFlipStyle(2)
        val browse = Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("content", url)).setup().get()
        settle(500)
        readPageInReadMode(browse, title, content)
        settle { runCatching { browse.readFragment!!.readView.ttsPageContent.isNotBlank() }.getOrDefault(false) }
        return browse
    }

    /** The java_obj bridge of the page that the reader loads out of sight. */
    private fun hiddenPage(reader: com.ixmefen.browser.view.activity.ReadFragment) =
        reader.binding.flWebView.let { it.getChildAt(it.childCount - 1) as com.tencent.smtt.sdk.WebView }.let { hidden ->
            shadowOf(hidden.view as android.webkit.WebView).getJavascriptInterface("java_obj") as com.ixmefen.browser.listener.InJavaScriptLocalObj
        }

    /** The engine's part for a page that the app loads out of sight: its title, its end, and its HTML when asked. */
    private fun answerPage(url: String, title: String, html: String) {
        settle { PageWebView.loaded.any { it.lastLoadedUrl == url } }
        val page = PageWebView.loaded.last { it.lastLoadedUrl == url }
        val asked = page.lastEvaluatedJavascriptCallback
        page.webChromeClient?.onReceivedTitle(page.realView, title)
        page.webViewClient.onPageFinished(page.realView, url)
        settle { page.lastEvaluatedJavascriptCallback.let { it != null && it !== asked } }
        page.lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(html))
        settle(300)
    }

    /** Robolectric's WebView, remembered so that the test can answer for the pages that the app loads out of sight. */
    @Implements(android.webkit.WebView::class)
    class PageWebView : ShadowWebView() {
        @RealObject lateinit var realView: android.webkit.WebView

        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            if (this !in loaded) loaded.add(this)
        }

        companion object {
            val loaded = mutableListOf<PageWebView>()
        }
    }

    /** A finger put down at (x, y) of the view and lifted after [hold] ms. */
    private fun touch(view: View, x: Float, y: Float, hold: Long = 50) {
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        settle(hold)
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + hold, android.view.MotionEvent.ACTION_UP, x, y, 0))
        settle(500)
    }

    private fun login() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText("reader")
        login.findViewById<EditText>(R.id.etPassword).setText("reader123")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvLogin).performClick()
        settle { UserDataHelper.getInstance().isLogin }
    }

    /** Home's bookmark grid: the RecyclerView whose models are bookmarks. */
    private fun grid(main: Activity): RecyclerView? = views(main.window.decorView).filterIsInstance<RecyclerView>()
        .firstOrNull { (it.adapter as? BindingAdapter)?.models?.firstOrNull() is CollectWeb }

    private fun names(list: RecyclerView) = (list.adapter as BindingAdapter).models!!.map { (it as CollectWeb).name }

    private fun serverNames(): List<String> {
        val uid = UserDataHelper.getInstance().uid
        val reply = post("module=web_bookmark_list&uid=$uid")
        val data = reply.getJSONArray("data")
        return (0 until data.length()).map { data.getJSONObject(it).getString("name") }
    }

    private fun serverLinkRules() = post("module=filter_link_list&uid=${UserDataHelper.getInstance().uid}").getJSONObject("data")

    private fun post(body: String): JSONObject = (URL(server.url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        JSONObject(inputStream.bufferedReader().readText())
    }

    private fun touchCallback(list: RecyclerView): ItemTouchHelper.Callback {
        val helper = (list.adapter as BindingAdapter).itemTouchHelper!!
        return ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
    }

    /** The texts shown in every window (popups show in dialogs of their own). */
    private fun popupTexts() = windows().flatMap { texts(it) }

    /** Taps the shown view with [id], or the shown text [text], of the latest window that has one. */
    private fun tap(id: Int = 0, text: String? = null) {
        windows().reversed().flatMap { views(it) }.first { it.isShown && (if (text != null) (it as? TextView)?.text?.toString() == text else it.id == id) }
            .performClick()
        settle(300)
    }

    private inline fun <reified T : Activity> open(from: Activity, create: Boolean = true): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return if (create) Robolectric.buildActivity(T::class.java, intent).setup().get()
        else Robolectric.buildActivity(T::class.java, intent).get()
    }

    private fun settle(ms: Long) = settle(ms) { false }

    /** Runs the main looper (and lets the app's network threads answer) until [done] or [ms] pass. */
    private fun settle(ms: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (done()) return
            Thread.sleep(30)
        }
        if (ms >= 2000) assertTrue("timed out; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; on screen: " + windows().flatMap { texts(it) } + composeNodes().flatMap { it.texts() }, done())
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(view: View) = views(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    /** Writes a picture of the activity's window and of each window shown over it (dialogs, popups) under target/pages. */
    private fun shot(name: String, activity: Activity) {
        val out = File("target/pages").apply { mkdirs() }
        val all = windows()
        all.drop(all.indexOf(activity.window.decorView).coerceAtLeast(0)).forEachIndexed { i, root ->
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File(out, "$name$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }
}
