/*
 * Drives the app's book-sourcing flows under Robolectric, each from the screen where a user starts
 * it, against a StandInServer that answers the app's API posts and serves the site pages. Each
 * test logs in through the UI, taps views or Compose semantics nodes, and lets the main looper run
 * with settle and waitFor between steps. Results are checked on screen and also by posting the
 * same API modules straight to the server as the logged-in user. WebView pages are not rendered
 * here, so helpers such as feedPage fetch the URL a WebView was last asked to load and hand its
 * HTML to the page's InJavaScriptLocalObj bridge. The server must be running, with its address
 * saved as the API base, before any activity is built.
 */
package com.ixmefen.browser

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.drake.brv.utils.bindingAdapter
import com.android.read.utils.NovelManager
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.bean.TestSpeedStatus
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity
import com.ixmefen.browser.view.activity.MainActivity
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.view.activity.WebViewActivity
import com.ixmefen.browser.view.activity.AiSearchResultActivity
import com.ixmefen.browser.view.dialog.AddNewBookDialog
import com.ixmefen.browser.view.dialog.AiSearchDialog
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.dialog.saveChapter
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.view.dialog.DownloadingChapterDialog
import com.ixmefen.browser.view.dialog.ChangeBookCoverDialog
import com.ixmefen.browser.view.dialog.ChooseLinkToAddDialog
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import com.ixmefen.browser.view.dialog.ChooseSourceLinkDialog
import com.ixmefen.browser.view.dialog.SearchBookDialog
import com.ixmefen.browser.view.dialog.WebBookLoadingDialog
import com.ixmefen.browser.view.dialog.WebChaptersLoadingDialog
import com.melmezo.core.http.API
import org.json.JSONArray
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/** Book sourcing (jobs 26-32), each from where a user starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShortcutJobsTest.PageWebView::class])
class SourcingJobsTest {
    @get:Rule val fresh = FreshApp()
    /**
     * Created in startServer before each test and closed after it; every address the tests load or
     * compare is built from its url.
     */
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer()
        // What the splash does with the saved address.
        SettingManager.saveApiUrl(server.url)
        // Both the saved setting and the live API base point at this server, so the app's requests
        // reach it whichever of the two is read.
        API.BASE_URL = server.url
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun job27_aChapterPageOfAKnownSiteIsAddedThroughTheChosenChapterList() {
        // A chapter page (3.html) of site 5 is the page the user is on when adding to the shelf.
        val web = browse(mainLoggedIn(), "site/5/3.html")
        // The HTML handed to the bridge is the site's chapter-list page fetched from the server,
        // so the parsed book matches a book the server already knows.
        val search = addPageToShelf(web, URL(server.url + "site/5/").readText())
        // The site is known: its book is offered, and the page gives way to the site's chapter list.
        row(search.requireView().findViewById(R.id.recyclerView), "星图测绘员").findViewById<View>(R.id.tvAdd).performClick()
        settle()
        // single() fails the test if the link chooser did not open or opened twice.
        val links = search.childFragmentManager.fragments.filterIsInstance<ChooseLinkToAddDialog>().single()
        shot("27-choose-link", links)
        // The row is matched by the full list address, so the list link is added rather than the
        // chapter page's own address.
        row(links.requireView().findViewById(R.id.recyclerView), server.url + "site/5/").findViewById<View>(R.id.tvAdd).performClick()
        // The server's shelf entry for book 105 must now carry the list address as its web_url.
        waitUntil("the link added") { post("novel_shelf_info", "bookid" to "105").optJSONObject("data")?.optString("web_url") == server.url + "site/5/" }
    }

    @Test
    fun job27_rebindingMovesAShelfBookAndItsSourcesToAnotherBook() {
        val main = mainLoggedIn()
        val dialog = openFromShelf(main, "雾海远航记")
        // The more button opens a menu dialog; its llDelete entry leads to the book search used
        // for rebinding.
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llDelete).performClick()
        settle()
        val search = dialog.childFragmentManager.fragments.filterIsInstance<SearchBookDialog>().single()
        search.requireView().findViewById<EditText>(R.id.etContent).setText("星图测绘员")
        // Longer wait so the results for the typed name have time to arrive and be listed.
        settle(2500)
        row(search.requireView().findViewById(R.id.recyclerView), "星图测绘员").findViewById<View>(R.id.tvAdd).performClick()
        waitUntil("the book replaced") { dialog.shelfBook.book?.name == "星图测绘员" }
        // A code of -1 for book 101 shows the old book has left the shelf.
        assertEquals(-1, post("novel_shelf_info", "bookid" to "101").getInt("code"))
        // The sources that were bound to book 101 now belong to book 105; the first one keeps its
        // source name.
        val sources = post("novel_web_source_v2", "bookid" to "105").getJSONObject("data").getJSONArray("bind_list")
        assertEquals("雾海书屋", sources.getJSONObject(0).getString("source_name"))
    }

    @Test
    fun job28_aLibraryBookIsBoundToASourceShelvedAndReadFromIt() {
        val main = mainLoggedIn()
        val dialog = openFromLibrary(main, "星图测绘员")
        val list = dialog.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        // The speed test loads each source's page in turn; the engine reports each page loaded.
        row(list, "智能检测").findViewById<View>(R.id.tvAction).performClick()
        // Two passes: each settle lets the next source's page start loading, and reporting
        // progress 100 on every WebView under flWebView completes whatever page is pending.
        repeat(2) {
            settle()
            views(dialog.requireView().findViewById(R.id.flWebView)).filterIsInstance<com.tencent.smtt.sdk.WebView>()
                .forEach { it.webChromeClient?.onProgressChanged(it, 100) }
        }
        settle()
        // These four statuses count as measured; a source left in any other status was not tested.
        val rated = setOf(TestSpeedStatus.SUPER_FAST, TestSpeedStatus.FAST, TestSpeedStatus.NOT_FAST, TestSpeedStatus.SLOW)
        val tested = (list as androidx.recyclerview.widget.RecyclerView).bindingAdapter.models!!.filterIsInstance<BookSource>()
        // Exactly two BookSource models are in the list, and both must carry a measured status.
        assertEquals(listOf(true, true), tested.map { it.testSpeedStatus in rated })
        // Once the test ends, the header row's action label reads 智能检测 again.
        assertEquals("智能检测", row(list, "共0个源").findViewById<TextView>(R.id.tvAction).text.toString())
        // The official source opens the server book's reader at once.
        row(list, "site/4/").findViewById<View>(R.id.item).performClick()
        // peek first so the wait does not consume the intent that the next line checks.
        waitUntil("the reader") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(ReadActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // The other source is bound, the book shelved, and it is read from that source's chapters.
        row(list, "site/5/").findViewById<View>(R.id.ivBindStatus).performClick()
        settle()
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        shot("28-choose-source", dialog)
        val shelf = post("novel_shelf_info", "bookid" to "105")
        // Code 1 for book 105 means it is now on the shelf.
        assertEquals(1, shelf.getInt("code"))
        val sources = post("novel_web_source_v2", "bookid" to "105").getJSONObject("data").getJSONArray("bind_list")
        assertEquals("青石小说网", sources.getJSONObject(0).getString("source_name"))
        row(list, "site/5/").findViewById<View>(R.id.item).performClick()
        waitUntil("the source's chapters loading") { main.supportFragmentManager.fragments.any { it is WebChaptersLoadingDialog } }
        // The shelf entry's web_id follows the source that was tapped, site 5.
        assertEquals("5", post("novel_shelf_info", "bookid" to "105").getJSONObject("data").getString("web_id"))
    }

    @Test
    fun job29_theEditedChapterListLinkIsShownNextTime() {
        val main = mainLoggedIn()
        val dialog = openFromShelf(main, "雾海远航记")
        val list = dialog.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        // ivMoreLink on the site 1 row lists the other links that source offers for this book.
        row(list, "site/1/").findViewById<View>(R.id.ivMoreLink).performClick()
        settle()
        val links = dialog.childFragmentManager.fragments.filterIsInstance<ChooseSourceLinkDialog>().single()
        shot("29-source-links", links)
        // Picking the 全文阅读 link rebinds the source to that link's address (site/2/).
        row(links.requireView().findViewById(R.id.recyclerView), "全文阅读").findViewById<View>(R.id.item).performClick()
        settle()
        dialog.dismiss()
        settle()
        val again = openFromShelf(main, "雾海远航记")
        // The dialog is opened again from the shelf so the row comes from saved data, not from the
        // first dialog's state.
        val bound = row(again.requireView().findViewById(R.id.recyclerView), server.url + "site/2/")
        // The row's name is the chosen link's title, the book name followed by 全文阅读.
        assertEquals("雾海远航记全文阅读", bound.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun job32_aChosenCoverIsTheShelfBooksCover() {
        val main = mainLoggedIn()
        val dialog = openFromShelf(main, "雾海远航记")
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llChangeCover).performClick()
        settle()
        val covers = dialog.childFragmentManager.fragments.filterIsInstance<ChangeBookCoverDialog>().single()
        val grid = covers.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        // Index 1 is the second tile in the cover grid; its image URL is the value asserted below.
        grid.getChildAt(1).findViewById<View>(R.id.item).performClick()
        settle()
        shot("32-covers", covers)
        covers.requireView().findViewById<View>(R.id.tvSave).performClick()
        settle()
        // The chosen cover must appear in three places: the shelf entry, the whole-shelf list and
        // the open dialog's book.
        val cover = server.url + "cover/E94E77.png"
        assertEquals(cover, post("novel_shelf_info", "bookid" to "101").getJSONObject("data").getJSONObject("book").getString("cover"))
        val shelf = post("my_bookshelf").getJSONArray("data")
        assertEquals(cover, (0 until shelf.length()).map { shelf.getJSONObject(it) }
            .first { it.getString("bookid") == "101" }.getJSONObject("book").getString("cover"))
        assertEquals(cover, dialog.shelfBook.book?.cover)

        // The shelf entry's cover (its own type and id) lists the same book's covers and the upload tile.
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        // llEdit opens a second ChangeBookCoverDialog for the shelf entry itself, so the newest
        // one is taken with last().
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llEdit).performClick()
        settle()
        val shelfCovers = dialog.childFragmentManager.fragments.filterIsInstance<ChangeBookCoverDialog>().last()
        // The server's cover list for this book, plus one tile for uploading a picture.
        val count = post("novel_cover_list", "bookid" to "101", "type" to "novel").getJSONArray("data").length() + 1
        waitUntil("the shelf book's covers") {
            // Compared with the adapter's item count, since the grid may create views only for the
            // rows it shows.
            shelfCovers.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter?.itemCount == count
        }
    }

    @Test
    fun job26_aPageReadAsABookIsAddedToTheShelf() {
        val web = browse(mainLoggedIn(), "p/shijie/")
        // An empty cover leaves the og:image content empty, so this book is added without a cover.
        val search = addPageToShelf(web, bookPage("石阶下的门", "顾衡", ""))
        val list = search.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        shot("26-search-book", search)
        row(list, "石阶下的门").findViewById<View>(R.id.tvAdd).performClick()
        settle()
        // Book 102 is the id the server gives this book; its shelf entry must keep the page
        // address.
        val entry = post("novel_shelf_info", "bookid" to "102").getJSONObject("data")
        assertEquals(server.url + "p/shijie/", entry.getString("web_url"))
        // Adding closes the search dialog, either already gone or still being removed.
        assertTrue(search.isRemoving || !search.isAdded)
    }

    @Test
    fun job27_aNewBookIsAddedWithItsCoverUploaded() {
        val web = browse(mainLoggedIn(), "p/dengta/")
        // The og:image points at a cover served by the server, to be uploaded with the new book.
        val search = addPageToShelf(web, bookPage("灯塔守夜人", "白帆", server.url + "cover/50C878.png"))
        search.requireView().findViewById<View>(R.id.tvAddBook).performClick()
        settle()
        val add = search.childFragmentManager.fragments.filterIsInstance<AddNewBookDialog>().single()
        // The add form starts with the name parsed from the page.
        assertEquals("灯塔守夜人", add.requireView().findViewById<EditText>(R.id.etName).text.toString())
        shot("27-add-new-book", add)
        // A typed name lists the library's books that hold it; a picked one fills in its name and author.
        val name = add.requireView().findViewById<EditText>(R.id.etName)
        name.setText("雾海")
        // row throws while the typed name's results are missing, so runCatching turns that into
        // null and waitFor keeps trying.
        val found = waitFor { runCatching { row(add.requireView().findViewById(R.id.recyclerView), "雾海远航记") }.getOrNull() }
        assertTrue(views(found).any { it is TextView && it.text.toString() == "林舟" })
        found.findViewById<View>(R.id.tvAdd).performClick()
        // Picking the library book copies its name and author into the form.
        assertEquals("雾海远航记" to "林舟", name.text.toString() to add.requireView().findViewById<EditText>(R.id.etAuthor).text.toString())
        // The page's name is put back so the book added below is the new one.
        name.setText("灯塔守夜人")
        // Without an author nothing is added.
        add.requireView().findViewById<EditText>(R.id.etAuthor).setText("")
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        settle()
        assertEquals("请输入作者", ShadowToast.getTextOfLatestToast())
        add.requireView().findViewById<EditText>(R.id.etAuthor).setText("白帆")
        add.requireView().findViewById<View>(R.id.tvAdd).performClick()
        // Longer wait for the cover upload and the add request.
        settle(4000)
        val shelf = post("my_bookshelf").getJSONArray("data")
        val book = (0 until shelf.length()).map { shelf.getJSONObject(it) }.single { it.getJSONObject("book").getString("name") == "灯塔守夜人" }
        val cover = book.getJSONObject("book").getString("cover")
        // The cover was stored on the server under files/, not kept at its page address.
        assertTrue(cover, cover.startsWith(server.url + "files/"))
        // The stored cover can be read back and is not empty.
        assertTrue(URL(cover).readBytes().isNotEmpty())
    }

    @Test
    fun job30_theAiSearchProbesTheSourcesAndTheResultBindsOne() {
        val main = mainLoggedIn()
        val dialog = openFromShelf(main, "雾海远航记")
        val sources = dialog.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The AI search entry sits in the list's last row; scrolling makes the RecyclerView lay
        // that row out so its view can be found.
        sources.scrollToPosition(sources.adapter!!.itemCount - 1)
        settle()
        views(sources).first { it.id == R.id.llAiSearch }.performClick()
        settle()
        val search = dialog.childFragmentManager.fragments.filterIsInstance<AiSearchDialog>().single()
        // Each pass waits for the one WebView the search shows, then feeds it the page it asked
        // for.
        repeat(2) { // each reachable source's page is loaded and handed over by the engine
            settle()
            feedPage(waitFor { views(search.requireView().findViewById(R.id.flContainer)).filterIsInstance<com.tencent.smtt.sdk.WebView>().singleOrNull() })
        }
        settle(2500)
        val list = search.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        // row throws if the summary line is missing, so this call is the check.
        row(list, "分析完成！共找到 2 个有效源")
        shot("30-ai-search", search)
        search.requireView().findViewById<View>(R.id.tvCheck).performClick()
        // The result screen is built from the intent the search started.
        val result = Robolectric.buildActivity(AiSearchResultActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        // The node whose text holds the site 3 address marks the row to bind.
        val title = nodes(result).first { textOf(it).contains(server.url + "site/3/") }
        // The row's bind icon: the picture button nearest to the source's link.
        nodes(result).filter { it.config.contains(SemanticsActions.OnClick) && textOf(it).isEmpty() }
            .minBy { Math.abs(it.boundsInRoot.center.y - title.boundsInRoot.center.y) }
            .let { it.config[SemanticsActions.OnClick].action!!.invoke() }
        settle()
        val bound = post("novel_web_source_v2", "bookid" to "101").getJSONObject("data").getJSONArray("bind_list")
        // After binding, the server lists 灯塔文学 among the book's sources.
        assertTrue(bound.toString(), (0 until bound.length()).any { bound.getJSONObject(it).getString("source_name") == "灯塔文学" })
        // The row's search entry opens the browse page.
        clickNode(result, "百度搜索")
        assertEquals(WebViewActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
    }

    @Test
    fun job31_aSourcesChapterListIsFoundPagedReadFromAndDownloaded() {
        // The shadow's list of loaded WebViews is shared across tests, so it is emptied before
        // this test counts pages.
        ShortcutJobsTest.PageWebView.loaded.clear()
        val main = mainLoggedIn()
        val chapters = chapterList(main)
        // A freshly loaded chapter list starts on its first page.
        assertEquals("第1页", chapters.requireView().findViewById<TextView>(R.id.tvPage).text.toString())
        shot("31-chapters", chapters)
        row(chapters.requireView().findViewById(R.id.recyclerView), "第3章").findViewById<View>(R.id.item).performClick()
        settle()
        val read = shadowOf(main).nextStartedActivity
        // The chapter's address is passed to the reader in the content extra, with startRead set.
        assertEquals(server.url + "site/1/3.html", read.getStringExtra("content"))
        assertTrue(read.getBooleanExtra("startRead", false))
        // The list's second page.
        val again = chapterList(main)
        // tvPage opens the page chooser; the chosen page's address is opened like a chapter.
        again.requireView().findViewById<View>(R.id.tvPage).performClick()
        settle()
        clickNode(main, "第2页")
        assertEquals(server.url + "site/1/index_2.html", shadowOf(main).nextStartedActivity.getStringExtra("content"))

        // All chosen and downloaded: each chapter's page is read (the engine's part) and kept, the progress counting up.
        val all = chapterList(main)
        all.requireView().findViewById<View>(R.id.tvSelect).performClick()
        all.requireView().findViewById<View>(R.id.tvDownload).performClick()
        settle()
        // fragments() also searches child managers, where the progress dialog may be nested.
        val progress = fragments(main).filterIsInstance<DownloadingChapterDialog>().single()
        // 后台下载 closes the progress while the download goes on.
        progress.requireView().findViewById<View>(R.id.tvBackground).performClick()
        settle()
        // The progress dialog is gone while the chapter list stays open.
        assertTrue(!progress.isAdded && all.isAdded)
        val pages = ShortcutJobsTest.PageWebView.loaded
        // Twenty rounds, one for each chapter of site 1's first page.
        val kept = (1..20).map { n ->
            val web = waitFor { pages.firstOrNull { it.lastLoadedUrl.matches(Regex(".*/site/1/\\d+\\.html")) } }
            // Removing the WebView keeps the next round from finding it again.
            pages.remove(web)
            val url = web.lastLoadedUrl
            val html = URL(url).readText()
            (web.getJavascriptInterface("java_obj") as InJavaScriptLocalObj).run { onHtmlContent(html); getContent(html.substringAfter("</h1>"), "") }
            // The count is checked for the first nineteen chapters; the twentieth is confirmed by
            // the completion toast below.
            if (n < 20) waitUntil("chapter $n counted") { progress.binding.tvSize.text == "$n/20" }
            url
        }
        waitUntil("the download's end told") { ShadowToast.getTextOfLatestToast() == "下载完成" }
        // Compared as sets, so each chapter must be kept exactly once, in any order.
        assertEquals((1..20).map { server.url + "site/1/$it.html" }.toSet(), kept.toSet())
        kept.forEach { url ->
            val id = MD5Util.md5Encode16(url)
            assertTrue(url, appDb.webTitleDao.getWebTitleUrl(url) != null)
            // The file must hold the chapter's text, which contains 的第1段.
            assertTrue(url, NovelManager.getInstance().getChapterFile(id, id, 1).readText().contains("的第1段"))
        }

        // The kept chapters read in order with no page loaded: 第1章 from the list in read mode (the engine hands
        // over that page alone), then each turn takes the kept chapter and the links kept with it, to 第4章 and back.
        all.dismiss()
        // The flip style is saved before the reader opens so the reader starts with it.
        com.android.read.utils.SettingManager.getInstance().saveFlipStyle(2)
        val list = chapterList(main)
        row(list.requireView().findViewById(R.id.recyclerView), "第1章").findViewById<View>(R.id.item).performClick()
        settle()
        val browse = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        // The page is fed in read mode with its content after the heading, the only page the
        // engine hands over here.
        readPageInReadMode(browse, "第1章", URL(server.url + "site/1/1.html").readText().substringAfter("</h1>"))
        val reader = browse.readFragment!!
        // ttsPageContent may throw before the reader has laid out a page, so that case counts as
        // not there yet.
        fun reads(n: Int) = runCatching { reader.readView.ttsPageContent.contains("第${n}章的第") }.getOrDefault(false)
        waitUntil("第1章 in the reader") { reads(1) }
        // Each pair is the chapter expected next and where to tap: 0.9 near the right edge for
        // forward, 0.1 near the left for back.
        for ((n, x) in listOf(2 to 0.9f, 3 to 0.9f, 4 to 0.9f, 3 to 0.1f, 2 to 0.1f, 1 to 0.1f)) {
            // The check is true once the chapter shows; otherwise it taps, waits and returns
            // false, so taps repeat for up to 30 s.
            waitUntil("第${n}章 in the reader", 30_000) { reads(n) || run { tapAt(reader.readView, x, 0.5f); settle(800); false } }
        }
    }

    @Test
    fun job31_aKeptLastChapterKeepsItsPreviousChapterAndNoNext() {
        // Site 1's last chapter, kept as a download keeps it: its page links 上一章 only.
        val url = server.url + "site/1/30.html"
        val html = URL(url).readText()
        kotlinx.coroutines.runBlocking {
            // The triple holds the content after the heading, the title and the whole page, as a
            // download saves them.
            WebChaptersDialog().saveChapter(Triple(html.substringAfter("</h1>"), "第30章", html), WebBookChapter("第30章", url))
        }
        val kept = appDb.webChapterNextLastDao.getItemByUrl(url)!!
        // The last chapter keeps site 1's chapter 29 as its previous link and an empty next link.
        assertEquals(server.url + "site/1/29.html" to "", kept.lastUrl to kept.nextUrl)
    }

    @Test
    fun noCoverChosenSavesNothingAndAnUnboundBookHasNothingToRebind() {
        val main = mainLoggedIn()
        val dialog = openFromShelf(main, "雾海远航记")
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llChangeCover).performClick()
        settle()
        val covers = dialog.childFragmentManager.fragments.filterIsInstance<ChangeBookCoverDialog>().single()
        // Saving with no cover chosen must show 请选择封面 and leave the dialog open.
        covers.requireView().findViewById<View>(R.id.tvSave).performClick()
        settle()
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast())
        assertTrue(covers.isAdded)
        covers.dismiss()
        settle()
        val list = dialog.requireView().findViewById<ViewGroup>(R.id.recyclerView)
        // A long press on the bound source asks to unbind it; the confirm button is found by its
        // text 确定.
        row(list, "site/1/").findViewById<View>(R.id.item).performLongClick()
        settle()
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == "确定" }.performClick()
        // Once no source is left, the list shows its empty-state row.
        waitUntil("the source unbound") { runCatching { row(list, "暂无绑定的源") }.isSuccess }
        assertEquals(0, post("novel_web_source_v2", "bookid" to "101").getJSONObject("data").getJSONArray("bind_list").length())
        // With no source bound there is nothing to rebind.
        dialog.requireView().findViewById<View>(R.id.ivMore).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llDelete).performClick()
        settle()
        // With nothing bound, the rebind entry only shows a toast and opens no search.
        assertEquals("请至少绑定一个源", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.childFragmentManager.fragments.none { it is SearchBookDialog })
    }

    // ---- the way there ----

    /** A shelf book's bound source tapped: its chapter list page is loaded and its chapters listed. */
    private fun chapterList(main: MainActivity): WebChaptersDialog {
        val dialog = openFromShelf(main, "雾海远航记")
        row(dialog.requireView().findViewById(R.id.recyclerView), "site/1/").findViewById<View>(R.id.item).performClick()
        settle()
        // lastOrNull picks the newest loading dialog, since this helper runs several times in one
        // test.
        val loading = waitFor { fragments(main).filterIsInstance<WebChaptersLoadingDialog>().lastOrNull() }
        feedPage(waitFor { views(loading.requireView()).filterIsInstance<com.tencent.smtt.sdk.WebView>().singleOrNull() })
        // Time for the fed page to be parsed and the chapter dialog to open.
        settle(2500)
        // The newest chapter dialog is the one this call opened.
        return fragments(main).filterIsInstance<WebChaptersDialog>().last()
    }

    /** The engine's part: the page that the WebView was asked for, fetched, handed to the page's bridge. */
    private fun feedPage(web: com.tencent.smtt.sdk.WebView) {
        // The WebView wraps a platform WebView, whose shadow knows the last loaded URL and the
        // registered JavaScript interfaces.
        val engine = web.view as android.webkit.WebView
        // The page is fetched from the server as the engine would have fetched it.
        val html = URL(shadowOf(engine).lastLoadedUrl).readText()
        (shadowOf(engine).getJavascriptInterface("java_obj") as InJavaScriptLocalObj).onHtmlContent(html)
        settle(2500)
    }

    private fun fragments(activity: FragmentActivity): List<Fragment> {
        // Depth first, each fragment before its children, so dialogs nested in child managers are
        // included.
        fun all(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { all(it) }
        return activity.supportFragmentManager.fragments.flatMap { all(it) }
    }

    /**
     * Joins a node's text entries with spaces; a node with no text gives an empty string.
     */
    private fun textOf(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } ?: ""

    /** The Compose nodes of an activity's windows, dialogs' included. */
    private fun nodes(activity: FragmentActivity): List<SemanticsNode> =
        (listOf(activity.window.decorView) + fragments(activity).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView })
            .flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }


    /**
     * A minimal book page: the title, og meta tags for name, author and cover, a heading, and four
     * links 1.html to 4.html relative to the page.
     */
    private fun bookPage(name: String, author: String, cover: String) = """<html><head><title>${name}最新章节</title>
        <meta property="og:novel:book_name" content="$name"><meta property="og:novel:author" content="$author">
        <meta property="og:image" content="$cover"></head><body><h1>$name</h1>
        ${(1..4).joinToString("") { "<a href=\"$it.html\">第${it}章 开篇$it</a>" }}</body></html>"""

    /** An address opened from outside (a VIEW intent to MainActivity), which shows it in the browse page. */
    private fun browse(main: MainActivity, path: String): WebViewActivity {
        // The VIEW intent sent to MainActivity is only recorded by Robolectric, so the activity is
        // built from it by hand.
        main.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(server.url + path))
            .setClass(main, MainActivity::class.java))
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        // That MainActivity starts the browse page, which is built from its recorded intent the
        // same way.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(again).nextStartedActivity).setup().get()
        settle()
        return web
    }

    /** The page menu's "add to shelf": the page is read (the engine hands its HTML to the bridge) and its book added. */
    private fun addPageToShelf(web: WebViewActivity, html: String): SearchBookDialog {
        web.findViewById<View>(R.id.ivMore).performClick()
        settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llAddShelf).performClick()
        settle()
        // single() requires exactly one loading dialog, the one this menu tap opened.
        val loading = web.supportFragmentManager.fragments.filterIsInstance<WebBookLoadingDialog>().single()
        val engine = waitFor { views(loading.requireView()).filterIsInstance<com.tencent.smtt.sdk.WebView>().singleOrNull() }.view as android.webkit.WebView
        (shadowOf(engine).getJavascriptInterface("java_obj") as InJavaScriptLocalObj).onHtmlContent(html)
        // Time for the parse of the handed-over page; 解析完成 below marks its end.
        settle(3500)
        shot("26-page-as-book", loading)
        waitFor { runCatching { row(loading.requireView().findViewById(R.id.recyclerView), "解析完成") }.getOrNull() }
            .findViewById<View>(R.id.tvSelect).performClick()
        settle()
        // Choosing the parsed result opens the book search on the browse page.
        return web.supportFragmentManager.fragments.filterIsInstance<SearchBookDialog>().single()
    }


    private fun mainLoggedIn(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // Tapping the shelf while logged out starts the login screen, which is built from its
        // recorded intent.
        main.findViewById<View>(R.id.llShelf).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.etUsername).setText("reader")
        login.findViewById<EditText>(R.id.etPassword).setText("reader123")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tvLogin).performClick()
        // Both checks: the user helper reports a login and the login screen is closing.
        waitUntil("the login") { UserDataHelper.getInstance().isLogin && login.isFinishing }
        settle()
        // Clears the intents recorded so far, so later nextStartedActivity calls see only intents
        // started after the login.
        shadowOf(main).clearNextStartedActivities()
        return main
    }

    /** The Books tab's categories, and a tap on the book of that name. */
    private fun openFromLibrary(main: MainActivity, name: String): ChooseSourceDialog {
        main.findViewById<View>(R.id.llBooks).performClick()
        settle()
        clickNode(main, "分类")
        clickNode(main, name)
        // Only the activity's own manager is searched here, unlike openFromShelf, which also
        // searches nested fragments.
        return main.supportFragmentManager.fragments.filterIsInstance<ChooseSourceDialog>().last()
    }

    private fun clickNode(main: FragmentActivity, text: String) {
        val all = nodes(main)
        // The node must have an exact text entry equal to text and a click action; the first such
        // node in tree order is used.
        val node = all.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && n.config.contains(SemanticsActions.OnClick) }
            ?: throw AssertionError("no $text in " + all.map { "${it.config.getOrNull(SemanticsProperties.Text)}${it.config.contains(SemanticsActions.OnClick)}" })
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** The Shelf tab, and a tap on the book of that name. */
    private fun openFromShelf(main: MainActivity, name: String): ChooseSourceDialog {
        main.findViewById<View>(R.id.llShelf).performClick()
        settle()
        // The last RecyclerView, in depth-first order, that shows the name is taken as the shelf
        // grid.
        val grid = views(main.window.decorView).filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .last { g -> views(g).any { it is TextView && it.text == name } }
        val book = row(grid, name)
        (book.findViewById<View>(R.id.item) ?: book).performClick()
        settle()
        return fragments(main).filterIsInstance<ChooseSourceDialog>().last()
    }

    /**
     * Runs the main looper in 100 ms slices with short real sleeps, so background threads make
     * progress until ms of wall time have passed.
     */
    private fun settle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
    }

    /** What find gives once it gives something, waiting for the app's background work up to 30 s: a loaded machine is slow. */
    private fun <T> waitFor(find: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            find()?.let { return it }
            check(System.currentTimeMillis() < end) { "not there after 30 s" }
            settle(200)
        }
    }

    /**
     * The view and all its descendants, depth first, the view itself first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The node and all its descendants in the same depth-first order.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** The list row that shows the text. */
    private fun row(list: ViewGroup, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { r -> views(r).any { it is TextView && it.isShown && it.text.contains(text) } }
        ?: throw AssertionError("no $text in " + views(list).filterIsInstance<TextView>().map { "${it.text}/${it.isShown}" })

    /** A post of the app's kind as the logged-in user, answered by the stand-in server. */
    private fun post(module: String, vararg params: Pair<String, String>): JSONObject {
        // module and uid come first, so a param with the same key replaces them in the body.
        val body = JSONObject(mapOf("module" to module, "uid" to UserDataHelper.getInstance().uid) + params)
        val http = URL(server.url).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toString().toByteArray()) }
        // The reply is read as UTF-8 text and parsed as a JSON object; HttpURLConnection throws on
        // an error status.
        return JSONObject(http.inputStream.use { it.readBytes().decodeToString() })
    }

    /** A picture of a dialog's window, under target/sourcing/. */
    private fun shot(name: String, fragment: Fragment) {
        // The dialog must be showing, or the !! fails.
        val root = (fragment as DialogFragment).dialog!!.window!!.decorView
        // The bitmap takes the window's laid-out size, which must be above zero for createBitmap.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/sourcing").mkdirs()
        File("target/sourcing/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
