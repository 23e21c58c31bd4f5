/*
 * Parses raw HTML with url as base, so later absUrl calls resolve relative hrefs.
 */
package com.ixmefen.browser.view.dialog

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

suspend fun WebBookLoadingDialog.analyseCurrentPageParse(
    webHtml: String,
    url: String,
): Document {
    return Jsoup.parse(webHtml, url)
}
