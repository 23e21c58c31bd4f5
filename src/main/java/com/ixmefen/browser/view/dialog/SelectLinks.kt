/*
 * Selects every anchor element in the parsed document, whether or not it has an href.
 */
package com.ixmefen.browser.view.dialog

import org.jsoup.nodes.Document
import org.jsoup.select.Elements

fun selectLinks(parse: Document): Elements = parse.select("a")
