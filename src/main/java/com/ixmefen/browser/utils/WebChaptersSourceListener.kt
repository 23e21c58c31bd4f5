package com.ixmefen.browser.utils

import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnChaptersListener
import org.jsoup.Jsoup

/**
 * Reads the chapter list of a book's index page: every link with a title and a web address, in
 * page order.
 */
class WebChaptersSourceListener(
    private val url: String?,
    private val listener: OnChaptersListener
) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(content: String) {
        val baseUrl = url ?: ""
        val list = ArrayList<WebBookChapter>()
        Jsoup.parse(content, baseUrl).select("a").forEach {
            val link = WebContentUtils.getRealUrl(it.attr("href"), baseUrl)
            if (it.text().isNotBlank() && WebContentUtils.isWebUrl(link)) {
                list.add(WebBookChapter(it.text(), link, baseUrl))
            }
        }
        listener.onChapters(list)
        listener.onChapters(list, url)
    }
}
