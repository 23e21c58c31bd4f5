/*
 * Counts the chapter links on a loaded page, appends them to a list supplied by the caller, and
 * then calls exactly one listener. Three or more matches on this page report the list along with
 * metadata from the meta tags; fewer report an error. The loading view is hidden before either
 * listener runs.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.OnWebBookInfoListener
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.webbook.WebBookUtils.WebBookPattern
import org.jsoup.Jsoup

internal class CheckChaptersTask(
    private val html: String,
    private val list: ArrayList<WebBookChapter>,
    private val activity: WebViewActivity,
    private val successListener: OnWebBookInfoListener,
    private val chapterUrl:String,
    private val errorListener: DialogAction.EditActionListener?
) {

    fun run() {
        // 以页面地址为基准，使相对链接能解析为完整地址
        val doc = Jsoup.parse(html, chapterUrl)
        val elements = doc.select("a")
        val metaElements = doc.select("meta")
        val webBookPattern = WebBookPattern()
        var count = 0
        elements.forEach {
            // Unlike the first-page check, the link text is used raw, so spaces inside "第 1 章"
            // reach the pattern and the stored title unchanged.
            val text = it.text()
            if (webBookPattern.checkToc(text)) {
                count++
                val webBookChapter =
                    WebBookChapter(it.text(), it.absUrl("href"))
                // This mutates the caller's list, which may already hold earlier entries, while
                // count covers only this page.
                list.add(webBookChapter)
            }
        }
        // The threshold applies to this page alone. Two matches here plus earlier entries in the
        // list still fail.
        if (count >= 3) {
            activity.hideLoadingView()

            val (bookName, authorName, bookProfile) = WebContentUtils.getAuthorNameImage(
                metaElements
            )

            successListener.onChapters(list, chapterUrl, bookName, authorName, bookProfile)
        }
        if (count < 3) {
            activity.hideLoadingView()
            errorListener?.onClick("非有效小说详情")
        }
    }

}
