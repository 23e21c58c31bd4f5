/*
 * Extension helpers that turn on read mode for WebViewActivity and give the read fragment either a
 * list of links or the current page URL.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.WebLink

fun WebViewActivity.enableReadMode() {
    readModeStatus = true
}

fun WebViewActivity.showReadFrame() {
    toggleReadFrameShow(true)
}

fun WebViewActivity.openWebLinks(links: ArrayList<WebLink>?, enterImmediately: Boolean, linkUrl: String = "") {
    readFragment?.setShelfBook(getCurrShelfBook())
    readModeStatus = true
    readFragment?.hideActionEnterRead()
    // Links are used first. With no links, the page URL is read only when enterImmediately is
    // true; otherwise read mode is just switched on.
    if (!links.isNullOrEmpty()) {
        readFragment?.setLinksRead(links, linkUrl)
    } else if (enterImmediately) {
        readFragment?.setUrlAndRead(url, getCurrShelfBook(), (binding.webView.tag as? SearchBook))
    }
}
