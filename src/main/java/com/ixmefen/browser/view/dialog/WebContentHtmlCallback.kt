/*
 * Links the web content listener to a suspended coroutine by resuming it with the page content,
 * title and HTML.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.listener.OnWebContentHtmlListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class WebContentHtmlCallback(
    private val continuation: Continuation<Triple<String, String, String>>
) : OnWebContentHtmlListener {
    override fun onContent(content: String, title: String, webHtml: String) {
        // The Triple holds content, title, then HTML, and callers must read it in that order.
        continuation.resume(Triple(content, title, webHtml))
    }
}
