/*
 * Loads one more page of chapters for WebChaptersDialog from the next-page link in its stored
 * html, with links resolved against currUrl. That page is fetched through flFakeContainer, and
 * every anchor whose text passes the table-of-contents check becomes a chapter. Chapters whose url
 * is already on the first page are dropped, and the rest are merged with the adapter's models,
 * re-sorted and passed to ReloadChapters with the new html. An empty fetch or no new chapters ends
 * the load-more state instead.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * @Description:    下一页章节加载器
 */
class NextPageChaptersLoader (private val dialog: WebChaptersDialog) {

    suspend fun load(scope: CoroutineScope) {
        val body = Jsoup.parse(dialog.html, dialog.currUrl)

        val nextUrl =
            (body.select("a").firstOrNull { it.text().contains("下一页") }?.absUrl("href") ?: "").let {
                if (it.startsWith("javascript")) {
                    ""
                } else {
                    it
                }
            }
        if (nextUrl.isBlank()) {
            finishPaging()
            return
        }

        //从服务器获取html数据
        val html = WebContentUtils.getWebHtml(scope, dialog.binding.flFakeContainer, nextUrl)
        if (html.isNullOrBlank()) {
            withContext(Dispatchers.Main) {
                FinishLoadMoreDisable(dialog)()
            }
        } else {
            val nextChapterList = ArrayList<WebBookChapter>()

            val nextBody = Jsoup.parse(html, nextUrl)
            val linkList = nextBody.select("a")
            val bookPattern = WebBookUtils.WebBookPattern()
            linkList.forEach {
                if (bookPattern.checkToc(it.text())) {
                    nextChapterList.add(
                        WebBookChapter(
                            it.text(),
                            WebContentUtils.getRealUrl(it.attr("href"), nextUrl)
                        )
                    )
                }
            }

            // Only first-page urls are checked here, with a null url matched as an empty string.
            val newList = nextChapterList.filter { !dialog.firstPageChapterUrls.containsKey(it.url ?: "") }
            if (newList.isNotEmpty()) {
                dialog.initSecondName(newList)
                val oldList = dialog.binding.recyclerView.bindingAdapter.models as ArrayList<WebBookChapter>
                val chapters = dialog.sortChapters(oldList + newList)
                withContext(Dispatchers.Main) {
                    ReloadChapters(dialog, html, chapters)()
                }
            } else {
                withContext(Dispatchers.Main) {
                    FinishLoadMoreRefresh(dialog)()
                }
            }
        }
    }

    /**
     * Ends the pending load-more and turns off further paging, since no next page exists.
     */
    private fun finishPaging() {
        dialog.binding.pageRefresh.finishLoadMore()
        dialog.binding.pageRefresh.setEnableLoadMore(false)
    }
}
