/*
 * Destroys the held WebView, if any, whatever the cause; it has the (Throwable?) -> Unit shape of
 * a coroutine cancellation handler.
 */
package com.ixmefen.browser.utils

import com.tencent.smtt.sdk.WebView

class WebViewDestroyCallback(
    private val webView: WebView?
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        webView?.destroy()
    }
}
