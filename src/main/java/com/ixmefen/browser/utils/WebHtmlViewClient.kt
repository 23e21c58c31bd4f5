/*
 * Ends a pending HTML load early when the page fails. Main-frame resource errors, the legacy error
 * callback and main-frame HTTP errors each resume with an empty string and destroy the WebView.
 * With tryResume, a later error after any resume or cancellation does nothing, so several
 * callbacks for one load do not clash.
 */
package com.ixmefen.browser.utils

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * The opt-in is needed because tryResume and completeResume are internal coroutine APIs.
 */
@OptIn(InternalCoroutinesApi::class)
class WebHtmlViewClient(
    private val continuation: CancellableContinuation<String>,
    private val webView: WebView
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Subresource failures, such as a missing image, are ignored so the page can still finish
        // and deliver its HTML.
        if (request.isForMainFrame) {
            continuation.tryResume("")?.let { continuation.completeResume(it) }
            webView.destroy()
        }
    }

    /**
     * This overload carries no request, so it reacts to every error it receives.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        continuation.tryResume("")?.let { continuation.completeResume(it) }
        webView.destroy()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request.isForMainFrame) {
            continuation.tryResume("")?.let { continuation.completeResume(it) }
            webView.destroy()
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // Cancelling refuses the certificate instead of proceeding; this handler does not resume
        // the coroutine.
        handler?.cancel()
    }
}
