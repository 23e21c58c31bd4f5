/*
 * Runs the optional finish callback, then resumes the waiting book request with the result; if
 * that coroutine was already cancelled, the WebView is destroyed instead.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.bean.BookResponse
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.CancellableContinuation

fun finishHtmlContent(
    finishCallback: (() -> Unit)?,
    continuation: CancellableContinuation<BookResponse>,
    bookResponse: BookResponse,
    webView: WebView
) {
    finishCallback?.invoke()
    continuation.resume(bookResponse) {
        webView.destroy()
    }
}
