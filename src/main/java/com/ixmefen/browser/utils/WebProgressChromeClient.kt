/*
 * Triggers HTML extraction once, when progress first reaches 80. On the main thread it scrolls to
 * the bottom, waits 500 ms, then passes the html element's inner HTML to java_obj.onHtmlContent.
 */
package com.ixmefen.browser.utils

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebProgressChromeClient(
    private val first: Ref.BooleanRef,
    private val coroutineScope: CoroutineScope,
    private val webView: WebView
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress >= 80 && first.element) {
            // Clearing the shared flag before launching stops later updates, such as 90 or 100,
            // from starting a second extraction.
            first.element = false
            coroutineScope.launch(Dispatchers.Main) {
                // For example, a content height of 2000 at scale 1.5 scrolls to y 3000.
                webView.scrollTo(0, (webView.contentHeight * webView.scale).toInt())
                delay(500)
                webView.loadUrl(
                    "javascript:window.java_obj.onHtmlContent" +
                            "(document.getElementsByTagName('html')[0].innerHTML);"
                )
            }
        }
    }
}
