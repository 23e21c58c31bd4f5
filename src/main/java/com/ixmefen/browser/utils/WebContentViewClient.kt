/*
 * Sorts WebView load events among three callbacks. Blocking HTTP statuses go to the captcha
 * listener, other failures go to a one-shot error action, and finished loads go to the page-finish
 * listener. The three error paths share the reported flag, so whichever fires first reaches
 * onClick.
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

/**
 * Receives the address of a main-frame request that was answered with 403, 429 or 503.
 */
interface WebContentCaptchaListener {
    fun onCaptcha(url: String)
}

/**
 * Receives the finished page's url, or an empty string when it is null.
 */
interface WebContentPageFinishListener {
    fun onPageFinish(value: String)
}

/**
 * Page client of the content WebView: a main-frame failure is reported once through onClick; a
 * main-frame answer that asks for a human check (403, 429, 503) through onCaptcha and onRightBtn,
 * and the page stays on screen for the user; a finished page through onPageFinish with its url.
 */
class WebContentViewClient(
    private val errorListener: DialogAction.ActionListener?,
    private val webContentCaptchaListener: WebContentCaptchaListener,
    private val webContentPageFinishListener: WebContentPageFinishListener
) : WebViewClient() {
    /**
     * Set by the first reported error and never cleared, so this client reports at most one
     * failure through onClick.
     */
    private var reported = false

    private fun reportError() {
        if (!reported) {
            reported = true
            errorListener?.onClick()
        }
    }

    /**
     * Any certificate error cancels the load. This path does not go through reportError.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        if (request.isForMainFrame) {
            // A null errorResponse gives a null status, which is not in the list and so counts as
            // an ordinary error; for example, 429 goes to onCaptcha and 404 to reportError.
            if (errorResponse?.statusCode in listOf(403, 429, 503)) {
                webContentCaptchaListener.onCaptcha(request.url.toString())
                // The captcha path leaves reported unset, so a later error can still reach
                // onClick.
                errorListener?.onRightBtn()
            } else {
                reportError()
            }
        }
    }

    /**
     * This overload carries no request, so it can't tell main-frame failures from sub-resource
     * failures and reports both.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        reportError()
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            reportError()
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Runs for every finished load, whether or not an error was reported earlier.
        webContentPageFinishListener.onPageFinish(url ?: "")
    }
}
