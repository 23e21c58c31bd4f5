/*
 * Tracks the main-frame state of a load. An error on the main document removes the URL from
 * WebContentUtils.loadingList, sets loadFailed, and passes a message to both the error callback
 * and the dialog. Each page start clears loadFailed and signals the start.
 */
package com.ixmefen.browser.utils

import android.graphics.Bitmap
import com.ixmefen.browser.view.dialog.WebReadLoadingDialog
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.jvm.internal.Ref

class ReadWebViewClient(
    private val url: String,
    private val loadFailed: Ref.BooleanRef,
    private val errorCallback: ((errorMsg: String) -> Unit)?,
    private val dialog: Ref.ObjectRef<WebReadLoadingDialog?>,
    private val startCallback: (() -> Unit)?
) : WebViewClient() {
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame failures count, so a broken subresource such as an image does not fail
        // the load.
        if (request.isForMainFrame) {
            WebContentUtils.loadingList.remove(url)
            loadFailed.element = true
            errorCallback?.invoke(error.description.toString())
            dialog.element?.loadError(error.description.toString())
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // HTTP errors report just the status code as the message, so a 404 reaches both the
        // callback and the dialog as "404".
        if (request.isForMainFrame) {
            WebContentUtils.loadingList.remove(url)
            loadFailed.element = true
            errorCallback?.invoke(errorResponse.statusCode.toString())
            dialog.element?.loadError(errorResponse.statusCode.toString())
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Resetting the flag here means a new load is not cancelled by an earlier error's flag.
        loadFailed.element = false
        startCallback?.invoke()
        dialog.element?.onLoadStart()
    }
}
