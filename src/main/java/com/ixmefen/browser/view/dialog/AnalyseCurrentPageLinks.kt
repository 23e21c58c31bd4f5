/*
 * Collects all anchor elements of a parsed document, in document order.
 */
package com.ixmefen.browser.view.dialog

import org.jsoup.nodes.Document
import org.jsoup.select.Elements

suspend fun WebBookLoadingDialog.analyseCurrentPageLinks(parse: Document): Elements {
    return parse.select("a")
}
