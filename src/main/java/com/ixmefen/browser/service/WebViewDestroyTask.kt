package com.ixmefen.browser.service

import com.tencent.smtt.sdk.WebView

/**
 * Destroys the captured WebView when run, so destruction can be scheduled.
 */
internal class WebViewDestroyTask (private val webView: WebView){

    fun run(){
        webView.destroy()
    }
}
