/*
 * Parses the page HTML with jsoup against currCheckUrl; null HTML becomes an empty document.
 */
package com.ixmefen.browser.view.activity

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * 解析页面源码
 */
suspend fun WebViewActivity.parseWebHtml(): Document {
    val nowHtml = getWebHtml()
    return Jsoup.parse(nowHtml ?: "", currCheckUrl)
}
