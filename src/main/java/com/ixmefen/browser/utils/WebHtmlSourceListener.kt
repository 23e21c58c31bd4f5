/*
 * Handles the page HTML from the bridge by destroying the WebView and resuming the waiting
 * coroutine with that HTML.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CancellableContinuation

class WebHtmlSourceListener(
    private val webView: WebView,
    private val continuation: CancellableContinuation<String>
) :
    InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(html: String) {
        webView.destroy()
        // If the coroutine was cancelled before this resume, the handler runs instead of
        // delivering the HTML.
        continuation.resume(html) {
            webView.destroy()
        }
    }
}
