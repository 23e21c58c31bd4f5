/*
 * Reads the current page's markup from a WebView with JavaScript, cleans the returned text off the
 * main thread, and resumes the caller's suspended coroutine with it.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.apache.commons.lang3.StringEscapeUtils

fun loadWebHtml(
    webView: WebView, service: DownloadWebService, continuation: Continuation<String>
) {
    // Only the html element's inner markup is read, so the outer html tag is not part of the
    // result.
    webView.evaluateJavascript(
        "document.getElementsByTagName('html')[0].innerHTML;",
        object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                // The work runs in the service's lifecycle scope, so cancelling that scope first
                // leaves the continuation unresumed.
                service.lifecycleScope.launch(Dispatchers.IO) {
                    // The script result arrives as a Java-escaped string literal
                    val html = StringEscapeUtils.unescapeJava(value).replace("\n", "")
                    // Newlines are stripped after unescaping, and the caller is resumed on the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        continuation.resume(html)
                    }
                }
            }
        })
}
