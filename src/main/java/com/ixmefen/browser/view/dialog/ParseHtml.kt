/*
 * Parses HTML with jsoup, using url as the base URI for resolving relative links.
 */
package com.ixmefen.browser.view.dialog

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

fun parseHtml(webHtml: String, url: String): Document = Jsoup.parse(webHtml, url)
