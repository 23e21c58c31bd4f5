/*
 * Wraps another content listener so the WebView is destroyed before the extracted HTML and title
 * are forwarded to it.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.tencent.smtt.sdk.WebView

class WebReadContentListener(
    private val webView: WebView,
    private val listener: InJavaScriptLocalObj.OnHtmlContentListener
) : InJavaScriptLocalObj.OnHtmlContentListener {
    override fun onHtmlContent(html: String, title: String) {
        webView.destroy()
        listener.onHtmlContent(html, title)
    }

}
