/*
 * A WebViewClient that completes a suspended caller, at most once, with the book name, author and
 * cover of a loaded page. A main-frame load or HTTP error resumes it with an empty
 * BookAuthorNameCover. When the page finishes, the HTML is read on Main and parsed with Jsoup on
 * IO. Its meta tags are then passed to the service for extraction, and the caller is resumed back
 * on Main. The isCompleted checks keep a later callback from resuming a continuation that another
 * path has already completed.
 */
package com.ixmefen.browser.service

import com.ixmefen.browser.bean.BookAuthorNameCover
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

class BookInfoWebViewClient(
    private val continuation: CancellableContinuation<BookAuthorNameCover>,
    private val coroutineScope: CoroutineScope,
    private val service: DownloadWebService,
    private val webView: WebView,
    private val url: String,

    ): WebViewClient() {

    override fun onReceivedError(
        p0: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame failures end the wait. Errors for subresources such as images or scripts
        // are ignored.
        if (request.isForMainFrame && !continuation.isCompleted) {
            continuation.resumeWith(Result.success(BookAuthorNameCover()))
            continuation.cancel()
        }
        super.onReceivedError(p0, request, error)
    }

    override fun onReceivedHttpError(
        p0: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse?
    ) {
        if (request.isForMainFrame && !continuation.isCompleted) {
            continuation.resumeWith(Result.success(BookAuthorNameCover()))
            continuation.cancel()
        }
        super.onReceivedHttpError(p0, request, errorResponse)
    }

    override fun onPageFinished(p0: WebView?, url1: String?) {
        super.onPageFinished(p0, url1)
        coroutineScope.launch(Dispatchers.Main) {
            val html = service.getWebHtml(webView)
            withContext(Dispatchers.IO) {
                // The page url is given as the base URI, so relative links found in the document
                // resolve against it.
                val jsoup = Jsoup.parse(html, url)
                val elementsMeta = jsoup.select("meta")
                val cover = service.getBookAuthorNameCover(html, elementsMeta, url)
                // The check and the resume run on Main, the same thread as the error callbacks, so
                // the two paths do not race.
                withContext(Dispatchers.Main) {
                    if(!continuation.isCompleted){
                        continuation.resumeWith(Result.success(cover))
                    }
                }
            }
        }
    }
}
