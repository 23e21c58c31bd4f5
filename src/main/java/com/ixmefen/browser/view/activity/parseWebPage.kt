/*
 * Parses the activity's HTML with Jsoup and resolves relative links against currCheckUrl.
 */
package com.ixmefen.browser.view.activity

import org.jsoup.Jsoup

suspend fun parseWebPage( activity: WebViewActivity) =
    Jsoup.parse(activity.getWebHtml() ?: "", activity.currCheckUrl)
