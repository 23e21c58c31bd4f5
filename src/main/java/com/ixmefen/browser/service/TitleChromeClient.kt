/*
 * Copies each page title the WebView reports into a shared reference, which the caller reads
 * later.
 */
package com.ixmefen.browser.service

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref

class TitleChromeClient(private val webTitle: Ref.ObjectRef<String>) :
    com.tencent.smtt.sdk.WebChromeClient() {
    override fun onReceivedTitle(p0: WebView?, title: String?) {
        // A null title is stored as an empty string, so the reference never holds null.
        webTitle.element = title ?: ""
        super.onReceivedTitle(p0, title)
    }
}
