/*
 * Downloads a chain of web pages through one WebView and reports the outcome to the owning
 * download service. Main-frame load errors mark the shared failed flag, update the download
 * record, notify listeners and cancel the caller's continuation; some HTTP errors are first
 * retried after a pause. When a page finishes without failure, its HTML is read, parsed with Jsoup
 * and saved. Then the first next-page anchor is followed by calling back into the service. The
 * chain ends when there is no usable link or the link was already recorded as a chapter. Ending
 * the chain marks the record with status 1, notifies listeners, tears down the WebView and resumes
 * the continuation with true.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.utils.LogUtils
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.WebContentUtils
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.File
import java.nio.charset.Charset
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * The failed, retryCount and webTitle refs are mutable holders shared with the caller, so writes
 * here are visible to whoever created this client. The continuation is cancelled on main-frame
 * failure and resumed with true when the chain ends. Every terminal path removes rootUrl from
 * service.downloadingUrl.
 */
class DownloadWebViewClient(
    private val service: DownloadWebService,
    private val rootUrl: String,
    private val continuation: CancellableContinuation<Boolean>,
    private val failed: Ref.BooleanRef,
    private val retryCount: Ref.IntRef,
    private val coroutineScope: CoroutineScope,
    private val webView: WebView,
    private val url: String,
    private val dirFile: File,
    private val webTitle: Ref.ObjectRef<String>,
    private val index: Int,
    private val bookId: String
) : WebViewClient() {

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame errors end the download; failures of images, scripts and other
        // subresources just reach super.
        if (request.isForMainFrame) {
            LogUtils.logE("下载失败:" + error.description)
            failed.element = true
            service.listenerList.forEach {
                it.onError(rootUrl, error.description.toString())
            }
            appDb.downloadFileDao.updateStatusByUrl(rootUrl, 7)
            service.downloadingUrl.remove(rootUrl)
            // Cancelling resumes the suspended caller with a CancellationException rather than a
            // false result.
            continuation.cancel()
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        if (request.isForMainFrame) {
            // Statuses of 400 and above, except 404, are retried. A 404 or any other main-frame
            // HTTP error goes to the else branch and fails at once.
            if (errorResponse.statusCode >= 400 && errorResponse.statusCode != 404) {
                failed.element = true
                // The check runs before the increment. If the caller starts the count at 0,
                // reloads happen at counts 0, 1, 2 and 3, which is four retries, and the fifth
                // error gives up.
                if (retryCount.element <= 3) {
                    retryCount.element++
                    // Reload the page after a short pause
                    coroutineScope.launch {
                        // failed stays true during the 3000 ms wait, so onPageFinished for the
                        // error page skips saving.
                        delay(3000)
                        webView.loadUrl(url)
                        // The flag is cleared only after the reload is issued, so the reloaded
                        // page's onPageFinished can proceed.
                        failed.element = false
                    }
                } else {
                    service.listenerList.forEach {
                        it.onError(rootUrl, "HTTP错误")
                    }
                    appDb.downloadFileDao.updateStatusByUrl(rootUrl, 7)
                    service.downloadingUrl.remove(rootUrl)
                    continuation.cancel()
                }
            } else {
                failed.element = true
                service.downloadingUrl.remove(rootUrl)
                service.listenerList.forEach {
                    it.onError(rootUrl, "HTTP错误")
                }
                appDb.downloadFileDao.updateStatusByUrl(rootUrl, 7)
                continuation.cancel()
            }
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // view.tag must be a String or this cast throws; the service decides blocking from the
        // request and that tag.
        val needBlockRequest = service.checkNeedBlockRequest(request, view.tag as String)
        return if (needBlockRequest) {
            // A blocked request gets an empty text/html response with no body stream, so nothing
            // is fetched.
            WebResourceResponse("text/html", "utf-8", null)
        } else super.shouldInterceptRequest(view, request)
    }

    override fun onPageFinished(view: WebView?, finishedUrl: String?) {
        super.onPageFinished(view, finishedUrl)
        // Set by either error handler; no HTML is saved and no next link is followed for a failed
        // load.
        if (failed.element) return
        service.lifecycleScope.launch(Dispatchers.Main) {
            val htmlText = service.getWebHtml(webView)
            // Passing url as the base URI lets Jsoup resolve relative hrefs against the current
            // page.
            val doc = Jsoup.parse(htmlText, url)
            doc.charset(Charset.forName("utf-8"))
            val html = doc.html()
            withContext(Dispatchers.IO) {
                // The page is written before the next link is examined, so it is stored even if
                // the chain ends here.
                savePageHtml(url, dirFile, html, rootUrl, webTitle, index, bookId, service)
            }
            // Follow the next-page link; finish when there is none or it was already downloaded
            withContext(Dispatchers.IO) {
                // Picks the first anchor whose visible text WebContentUtils.checkNextPage accepts;
                // later matches are ignored.
                val nextPage = doc.select("a").firstOrNull {
                    WebContentUtils.checkNextPage(it.text())
                }
                if (nextPage != null) {
                    val nextUrl = WebContentUtils.getPageAvaLink(nextPage)
                    if (!nextUrl.isNullOrBlank() && !nextUrl.startsWith("javascript")) {
                        // A next URL already recorded as a chapter under this rootUrl means the
                        // chain has come back to a downloaded page, so it finishes instead of
                        // looping.
                        val chapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrlAndRootUrl(
                            nextUrl,
                            rootUrl
                        )
                        if (chapter != null) {
                            appDb.downloadFileDao.updateStatusByUrl(rootUrl, 1)
                            service.downloadingUrl.remove(rootUrl)
                            service.listenerList.forEach {
                                it.onComplete(rootUrl)
                            }
                            // Teardown is launched on the service's lifecycleScope. runCatching
                            // swallows failures from the clear and destroy calls. isLoading is set
                            // to false right after the launch, not after destroy completes.
                            withContext(Dispatchers.Main) {
                                try {
                                    service.lifecycleScope.launch {
                                        runCatching {
                                            webView.clearSslPreferences()
                                            webView.clearCache(true)
                                            webView.clearHistory()
                                            webView.clearMatches()
                                            webView.clearFormData()
                                            webView.destroy()
                                        }
                                    }
                                } catch (ignore: Exception) {
                                }
                                service.isLoading = false
                            }
                            continuation.resumeWith(Result.success(true))
                         } else {
                            // The link counter for rootUrl is bumped and the next page loads in
                            // the same WebView with index + 1. This path leaves the continuation
                            // pending for a later onPageFinished to resume.
                            appDb.downloadFileDao.updateLinkNumByUrl(rootUrl)
                            service.loadWebContent(
                                coroutineScope,
                                webView, rootUrl, nextUrl, dirFile, index + 1, bookId
                            )
                        }
                    } else {
                        // A blank link or a javascript: link is treated as the end of the chain,
                        // the same as finding an already-downloaded chapter.
                        appDb.downloadFileDao.updateStatusByUrl(rootUrl, 1)
                        service.downloadingUrl.remove(rootUrl)
                        service.listenerList.forEach {
                            it.onComplete(rootUrl)
                        }
                        withContext(Dispatchers.Main) {
                            try {
                                service.lifecycleScope.launch {
                                    runCatching {
                                        webView.clearSslPreferences()
                                        webView.clearCache(true)
                                        webView.clearHistory()
                                        webView.clearMatches()
                                        webView.clearFormData()
                                        webView.destroy()
                                    }
                                }
                            } catch (ignore: Exception) {
                            }
                            service.isLoading = false
                        }
                        continuation.resumeWith(Result.success(true))
                    }
                } else {
                    // With no next-page anchor the download also completes. Here the listeners are
                    // notified after the WebView teardown is scheduled, not before.
                    appDb.downloadFileDao.updateStatusByUrl(rootUrl, 1)
                    service.downloadingUrl.remove(rootUrl)
                    withContext(Dispatchers.Main) {
                        try {
                            service.lifecycleScope.launch {
                                runCatching {
                                    webView.clearSslPreferences()
                                    webView.clearCache(true)
                                    webView.clearHistory()
                                    webView.clearMatches()
                                    webView.clearFormData()
                                    webView.destroy()
                                }
                            }
                        } catch (ignore: Exception) {
                        }
                        service.isLoading = false
                    }
                    service.listenerList.forEach {
                        it.onComplete(rootUrl)
                    }
                    continuation.resumeWith(Result.success(true))
                }
            }
        }
    }
}
