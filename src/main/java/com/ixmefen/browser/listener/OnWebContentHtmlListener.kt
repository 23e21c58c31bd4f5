/*
 * Receives a content string, a title and web HTML in one callback.
 */
package com.ixmefen.browser.listener

interface OnWebContentHtmlListener {
    fun onContent(content: String, title: String, webHtml: String)
}
