/*
 * Watches a WebView load for SSL, HTTP and general load errors, calls an error listener once and
 * tears the view down. The error flag and the view holder are Ref boxes shared with the code that
 * built this client, so a flag set here is seen there too.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.jvm.internal.Ref

class ErrorWebViewClient(
    private val isError: Ref.BooleanRef,
    private val errorListener: DialogAction.ActionListener?,
    private val webView: Ref.ObjectRef<WebView?>
) : WebViewClient() {

    override fun onReceivedSslError(
        webView: WebView?,
        sslErrorHandler: SslErrorHandler?,
        sslError: SslError?
    ) {
        // Cancelling stops the load rather than going on past the certificate error.
        sslErrorHandler?.cancel()
    }

    override fun onReceivedHttpError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest,
        webResourceResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
        // Only main-frame failures count, so a failed image or script request does not trigger the
        // listener.
        if (webResourceRequest.isForMainFrame) {
            // The shared flag lets the listener fire at most once across all three error
            // callbacks; for example, an HTTP error followed by onReceivedError still calls
            // onClick only once.
            if (!isError.element) {
                errorListener?.onClick()
                isError.element = true
            }
            // The view is destroyed on every main-frame error, even when the listener has already
            // fired.
            this.webView.element?.destroy()
        }
    }

    override fun onReceivedError(webView: WebView?, i: Int, str: String?, str2: String?) {
        super.onReceivedError(webView, i, str, str2)
        if (!isError.element) {
            errorListener?.onClick()
            isError.element = true
        }
        this.webView.element?.destroy()
    }

    override fun onReceivedError(
        webView: WebView?,
        webResourceRequest: WebResourceRequest,
        webResourceError: WebResourceError?
    ) {
        super.onReceivedError(webView, webResourceRequest, webResourceError)
        if (webResourceRequest.isForMainFrame) {
            if (!isError.element) {
                errorListener?.onClick()
                isError.element = true
            }
            this.webView.element?.destroy()
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
    }
}
