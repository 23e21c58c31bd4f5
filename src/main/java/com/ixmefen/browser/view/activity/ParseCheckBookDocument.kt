/*
 * Parses the activity's fetched page HTML with Jsoup, resolving relative links against
 * currCheckUrl; null HTML yields an empty document.
 */
package com.ixmefen.browser.view.activity

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

suspend fun WebViewActivity.parseCheckBookDocument(activity: WebViewActivity): Document {
    val res = activity.getWebHtml()
    return Jsoup.parse(res ?: "", activity.currCheckUrl)
}
