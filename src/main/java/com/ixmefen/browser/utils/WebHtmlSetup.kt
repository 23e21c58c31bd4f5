/*
 * Builds a full-size WebView in the container and wires it so that one page load resumes one
 * coroutine. The view client resumes with an empty string on errors. The chrome client, gated by
 * the shared first flag, injects a script that returns the page HTML through java_obj to
 * WebHtmlSourceListener.
 */
package com.ixmefen.browser.utils

import android.view.ViewGroup
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

fun setUpWebView(
    viewGroup: ViewGroup,
    pc: Boolean,
    url: String,
    continuation: CancellableContinuation<String>,
    first: Ref.BooleanRef,
    coroutineScope: CoroutineScope
) {
    val webView = WebView(viewGroup.context)
    WebContentUtils.initWebViewSettings(webView, pc)
    // Clearing the container first leaves this WebView as its only child.
    viewGroup.removeAllViews()
    webView.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    viewGroup.addView(webView)
    webView.loadUrl(url)
    webView.webViewClient = WebHtmlViewClient(continuation, webView)
    webView.webChromeClient = WebProgressChromeClient(first, coroutineScope, webView)
    val javaJs = InJavaScriptLocalObj()
    javaJs.setHtmlSourceListener(WebHtmlSourceListener(webView, continuation))
    // This name must match the window.java_obj calls in the injected scripts.
    webView.addJavascriptInterface(javaJs, "java_obj")
}
