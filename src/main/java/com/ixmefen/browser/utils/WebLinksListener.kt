/*
 * Collects every link on a fetched page as chapter entries and hands them to the chapter listener
 * along with the page URL.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnChaptersListener
import org.jsoup.Jsoup

class WebLinksListener(
    private val url: String,
    private val listener: OnChaptersListener
) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(html: String) {
        val list = ArrayList<WebBookChapter>()
        // The page URL serves as the base URI; each href is then passed with that URL to
        // getRealUrl.
        val document = Jsoup.parse(html, url)
        val elements = document
            .select("a")
        elements.forEach {
            val part1 = it.attr("href") ?: ""
            list.add(
                WebBookChapter(
                    it.text(),
                    WebContentUtils.getRealUrl(part1, url)
                )
            )
        }
        // A page without anchors still reports an empty list; entries keep document order and
        // duplicates.
        listener.onChapters(list, url)
    }
}
