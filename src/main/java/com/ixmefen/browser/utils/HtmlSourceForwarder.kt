/*
 * Wraps an HTML-source listener so the shared WebView is destroyed before the HTML is passed on.
 * The holder must not be null at that point.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref

class HtmlSourceForwarder(
    private val webView: Ref.ObjectRef<WebView?>,
    private val listener: InJavaScriptLocalObj.OnHtmlSourceListener
) : InJavaScriptLocalObj.OnHtmlSourceListener {

    override fun onHtmlContent(html: String) {
        webView.element!!.destroy()
        listener.onHtmlContent(html)
    }
}
