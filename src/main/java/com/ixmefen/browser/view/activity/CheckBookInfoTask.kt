/*
 * Decides whether a page's HTML is a book's chapter list and reports the chapters, or follows
 * links to find a page that is. The scope-extension invoke reads the web view's URL on the main
 * thread and parses the HTML against it. It then counts links whose cleaned text passes the
 * chapter pattern. Three or more matches go straight to successListener, along with metadata taken
 * from the meta tags. Otherwise a list URL is chosen from the link text or the page title and
 * loaded off-screen in flFakeContainer, and the loaded page is checked again through callbacks
 * that end in the same two listeners.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils.WebBookPattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Holds one page's HTML and its listeners. The activity supplies the current URL, the off-screen
 * container, and the checkBookInfoWebView slot that each new load replaces.
 */
internal class CheckBookInfoTask(
    private val html: String,
    private val successListener: OnWebBookInfoListener,
    private val errorListener: DialogAction.EditActionListener?,
    private val activity: WebViewActivity
) {

    /**
     * Runs as scope.invoke() inside a coroutine. Only the URL read switches to the main
     * dispatcher; all parsing afterwards stays on the caller's dispatcher.
     */
    suspend operator fun CoroutineScope.invoke() {

        /**
         * 通过Jsoup方法获取Html文本结构中的所有标签链接.
         * 判断是否包含3个或以上章节 根据 [WebBookPattern] 正则模版.
         */

        var realUrl = ""
        // The web view URL is read on the main thread. Its result must be ready before parsing, because
        // it is the base for every absUrl below.
        withContext(Dispatchers.Main) {
            realUrl = activity.currentUrl() ?: ""
        }

        // If realUrl is empty, Jsoup has no base to resolve against, so absUrl gives an empty
        // string for every relative href.
        val doc = Jsoup.parse(html, realUrl)
        val elements = doc.select("a")
        val metaElements = doc.select("meta")
        val bookChapters = arrayListOf<WebBookChapter>()
        val webBookPattern = WebBookPattern()
        var count = 0
        var directoryLink = ""

        elements.forEach {
            // Strips all whitespace and ASCII control characters, so "第 1 章" becomes "第1章" both
            // for matching and in the stored chapter title.
            val text = it.text().replace("\\s".toRegex(), "")
                .replace("[\\x00-\\x20]".toRegex(), "")
            // Each matching link overwrites the previous one, so the last directory-like link on
            // the page is the one used.
            if (text.contains("目录") || text.contains("全部章节") || text.contains("简介")) {
                directoryLink = it.absUrl("href")
            }
            if (webBookPattern.checkToc(text)) {
                count++
                val webBookChapter =
                    WebBookChapter(text, it.absUrl("href"))
                bookChapters.add(webBookChapter)
            }
        }

        // This branch and the count < 3 branch below exclude each other, so exactly one path runs
        // per page.
        if (count >= 3) {//一般小说3章以上为有效数据
            val (bookName, authorName, bookProfile) = WebContentUtils.getAuthorNameImage(
                metaElements
            )

            successListener.onChapters(bookChapters, realUrl, bookName, authorName, bookProfile)
        }
        if (count < 3) {
            // The bookChapters list is not cleared on this path, so it may still hold up to two
            // links from this page when it is passed on below.
            var listUrl = directoryLink
            //尝试判断标题中含有第X章，认为当前网址为目录页
            if (listUrl.isBlank()) {
                var title = doc.title()
                if (title.isBlank()) {
                    val titles = doc.select("title")
                    titles.forEach {
                        val titleText = it.text()
                        if (titleText.isNotBlank()) {
                            // substringAfter returns the whole text when it has no 第, so "书名_第5章"
                            // becomes "第5章" and "书名" becomes "第书名". A later title that passes the
                            // check overwrites an earlier one.
                            val newTitleText = "第" + titleText.substringAfter("第")
                            if (WebBookUtils.checkIsToc(newTitleText) != null) {
                                title = newTitleText
                            }
                        }
                    }
                }
                if (WebBookUtils.checkIsToc(title) != null) {
                    val end = realUrl.lastIndexOf("/")
                    if (end != -1) {
                        listUrl = try {
                            realUrl.substring(0, end + 1)
                        } catch (e: Exception) {
                            directoryLink
                        }
                    }
                }
            }

            // A non-blank listUrl comes either from a directory-like link or from the folder of
            // the current URL.
            if (listUrl.isNotBlank()) {
                activity.checkBookInfoWebView = WebContentUtils.getWebContent2(
                    activity.binding.flFakeContainer,
                    listUrl,
                    object : InJavaScriptLocalObj.OnHtmlSourceListener {
                        override fun onHtmlContent(html: String) {
                            execute {
                                var isDirectory = false
                                // The loaded page is resolved against listUrl, not realUrl, so its
                                // relative links point inside the list page.
                                val doc1 = Jsoup.parse(html, listUrl)
                                doc1.select("a").forEach {
                                    val text = it.text().replace("\\s".toRegex(), "")
                                        .replace("[\\x00-\\x20]".toRegex(), "")
                                    // A link back to the book page marks this as a chapter page.
                                    // The first match loads that link and replaces
                                    // checkBookInfoWebView. If the load fails, listUrl and this
                                    // html are used instead.
                                    if (!isDirectory && (text.contains("返回书页") || text.contains("简介"))) {
                                        val chapterUrl = it.absUrl("href")
                                        activity.checkBookInfoWebView =
                                            WebContentUtils.getWebContent2(
                                                activity.binding.flFakeContainer,
                                                chapterUrl,
                                                HtmlSourceToChapters(
                                                    activity,
                                                    bookChapters,
                                                    chapterUrl,
                                                    successListener,
                                                    errorListener
                                                ),
                                                ChapterCheckClick(
                                                    activity,
                                                    html,
                                                    bookChapters,
                                                    listUrl,
                                                    successListener,
                                                    errorListener
                                                )
                                            )
                                        isDirectory = true
                                    }
                                }
                                // No link back to the book page was found, so the loaded page
                                // itself is checked for chapters, using the list accumulated so
                                // far.
                                if (!isDirectory) {
                                    activity.checkChapters(
                                        html,
                                        bookChapters,
                                        listUrl,
                                        successListener,
                                        errorListener
                                    )
                                }
                            }
                        }
                    },
                    object : DialogAction.ActionListener {
                        override fun onClick() {
                            // Reports a failed load of the list page, with the URL included in the
                            // message.
                            errorListener?.onClick("加载章节链接失败：$listUrl")
                        }
                    }
                )
            } else {
                // Reached when the page has fewer than three chapter links and neither a
                // directory-like link nor a chapter-like title was found.
                errorListener?.onClick("非有效小说详情")
            }
        }
    }

}
