/*
 * Parses a chapter page's html off the main thread and picks a previous-page link and a next-page
 * link. It then reports both to the listener on the main thread.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnLastNextUrlListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * Finds the previous and next page links of a chapter page from its html source.
 */
class NextLastUrlSourceListener(
    private val coroutineScope: CoroutineScope,
    private val url: String,
    private val listener: OnLastNextUrlListener
) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(content: String) {
        coroutineScope.launch(Dispatchers.IO) {
            var lastUrl = ""
            var nextUrl = ""
            // The page address is the base URI, so Jsoup can resolve relative hrefs against it.
            Jsoup.parse(content, url).select("a").forEach {
                val text = it.text()
                // A slot is filled only while it is still blank, so the first link with a
                // non-blank address wins. Because of the else-if, one link fills at most one slot.
                if (lastUrl.isBlank() && WebContentUtils.checkLastPage(text)) {
                    lastUrl = WebContentUtils.getPageAvaLink(it)
                } else if (nextUrl.isBlank() && WebContentUtils.checkNextPage(text)) {
                    nextUrl = WebContentUtils.getPageAvaLink(it)
                }
            }
            // Both callbacks run on the main thread, onUrlListener first.
            withContext(Dispatchers.Main) {
                listener.onUrlListener(lastUrl, nextUrl)
                // hasUpdate is true exactly when a next link was found. Links that were not found
                // arrive as empty strings, not null.
                listener.onLastNextUrl(lastUrl, nextUrl, nextUrl.isNotBlank())
            }
        }
    }
}
