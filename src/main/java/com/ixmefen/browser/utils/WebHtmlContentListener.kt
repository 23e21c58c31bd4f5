/*
 * Takes the page HTML and title from the JavaScript bridge, saves them as a one-chapter book and
 * resumes the waiting coroutine. The view and dialog are released on the calling thread. The
 * cleaning, image caching, file and database writes run on the IO dispatcher, and the result is
 * handed back on Main.
 */
package com.ixmefen.browser.utils

import com.android.read.reader.model.NovelChapter
import com.android.read.utils.NovelManager
import com.melmezo.core.utils.LogUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebTitle
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.view.dialog.WebReadLoadingDialog
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class WebHtmlContentListener(
    private val webView: WebView,
    private val url: String,
    private val dialog: Ref.ObjectRef<WebReadLoadingDialog?>,
    private val coroutineScope: CoroutineScope,
    private val webTitle: Ref.ObjectRef<String>,
    private val finishCallback: (() -> Unit)?,
    private val continuation: CancellableContinuation<BookResponse>
) : InJavaScriptLocalObj.OnHtmlContentListener {

    override fun onHtmlContent(html: String, title: String) {
        // The HTML has already arrived, so the view is released before the slow work starts.
        webView.destroy()
        LogUtils.logD("WebContentUtils", "获取成功：" + url)
        dialog.element?.dismissAllowingStateLoss()
        coroutineScope.launch(Dispatchers.IO) {
            val list = arrayListOf<NovelChapter>()
            list.add(NovelChapter().apply { this.name = title
                sort = 1
            })
            // Only p and img survive; paragraphs become newlines and two entities are unescaped.
            val chapterText = Jsoup.clean(html, Safelist()
                .addTags("img")
                .addTags("p")
                .addAttributes("img", "align", "alt", "height", "src", "title", "width"))
                .replace("<p.*?>".toRegex(), "\n")
                .replace("</p>".toRegex(), "")
                .replace("&nbsp;", " ").replace("&amp;", "&")
            // The md5Encode16 value of the URL serves as both book id and source id, so loading
            // the same URL again reuses the same book id and chapter file.
            val bookId = MD5Util.md5Encode16(url)
            WebContentUtils.cacheImage(MyApplication.context, chapterText, bookId)
            val bookResponse = BookResponse().apply {
                this.bookid = bookId
                this.chapter = 1
                this.list = list
                this.sourceid = bookId
                this.bookUrl = url
            }
            NovelManager.getInstance().saveChapterFile2(bookId, bookId, 1, chapterText)
            // The stored row pairs the bridge's title with the value held in the shared title ref.
            appDb.webTitleDao.insert(WebTitle(url, title, webTitle.element))
            // The URL leaves the in-progress map only after the chapter file and the row are
            // written.
            WebContentUtils.loadingList.remove(url)
            withContext(Dispatchers.Main) {
                finishHtmlContent(finishCallback, continuation, bookResponse, webView)
            }
        }
    }
}
