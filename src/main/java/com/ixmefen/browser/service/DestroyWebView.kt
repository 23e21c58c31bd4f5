/*
 * Releases a WebView's resources by calling destroy on it.
 */
package com.ixmefen.browser.service

import com.tencent.smtt.sdk.WebView

fun destroyWebView(webView: WebView) {
    webView.destroy()
}
