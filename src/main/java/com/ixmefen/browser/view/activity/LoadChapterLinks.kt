/*
 * Scans the current page for anchors whose cleaned text passes the table-of-contents check and,
 * when at least five match, offers them in a chapter-picker dialog. Picking several links enters
 * read mode with them. Picking one URL loads it in the web view and either hands it to the
 * existing read fragment or enters read mode.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope

import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.utils.webbook.WebBookUtils
import com.ixmefen.browser.view.dialog.WebChaptersDialog
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.lang3.StringEscapeUtils
import org.jsoup.Jsoup

//尝试在网页内容中查找一些章节目录链接
private suspend fun WebViewActivity.loadChapterLinks(currCheckUrl: String, book: ShelfBook) {
    //在主线程获取网页源码
    val html = withContext(Dispatchers.Main) { getWebHtml() }


    val pattern = WebBookUtils.WebBookPattern()
    val linkList = arrayListOf<WebBookChapter>()
    // Java-style escapes are decoded before newlines are stripped, so newlines produced by
    // decoding are removed too; the same cleaned string is parsed and passed to the dialog.
    StringEscapeUtils.unescapeJava(html).replace("\n", "").let { pageStr ->
        Jsoup.parse(pageStr, currCheckUrl).select("a").forEach {
            // All whitespace and control characters are removed before the check, so "Chapter 1"
            // is tested as "Chapter1".
            val text = it.text()
                .replace(Regex("\\s"), "")
                .replace(Regex("[\\x00-\\x20]"), "")
            // Relative hrefs resolve against currCheckUrl, the base given to parse; Jsoup yields
            // an empty string if resolution fails.
            val url = it.absUrl("href")
            if (pattern.checkToc(text)) {
                linkList.add(WebBookChapter(text, url))
            }
        }
        //弹出目录选择界面
        if (linkList.size >= 5) {
            // Reached only with five or more matching links; with fewer, no dialog is shown.
            WebChaptersDialog.newInstance(
                pageStr,
                linkList,
                book.bookid,
                book.sourceid,
                "",
                currCheckUrl,
                ""
            ).apply {
                //选择链接后进入阅读模式
                setLinksChooseListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                    override fun onChooseLinks(links: ArrayList<WebLink>) {
                        enterReadMode(links = links)
                    }

                })
                setListener {
                    // WebView calls must run on the UI thread; runOnUiThread runs them at once if
                    // already there.
                    runOnUiThread {
                        if (readFragment != null) {
                            binding.webView.loadUrl(it)
                            // Inside one main-thread coroutine, getBookInfo completes before
                            // readModeStatus is set and the URL is handed to the fragment.
                            lifecycleScope.launch(Dispatchers.Main) {
                                getBookInfo()//获取书籍信息
                                readModeStatus = true
                                readFragment?.setUrlAndRead(
                                    it!!,
                                    shelfBook,
                                    binding.webView.tag as? SearchBook
                                )
                            }
                        } else {
                            binding.webView.loadUrl(it)
                            enterReadMode(true)
                        }
                    }
                }
            }.let { showDialogFragment(it) }
        }
    }
}
