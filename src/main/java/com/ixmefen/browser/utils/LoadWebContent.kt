/*
 * Sets up a fresh WebView to load a URL or given HTML and wires up the clients that later resume
 * the coroutine with a BookResponse. This function returns right after setup, and the continuation
 * is finished when the JavaScript bridge calls the content listener. Ref boxes for the dialog, the
 * first flag, the error flag and the title are shared between the dialog and these objects.
 */
package com.ixmefen.browser.utils

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.melmezo.core.utils.LogUtils
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.view.dialog.WebReadLoadingDialog
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope

fun loadWebContent(
    url: String?,
    continuation: CancellableContinuation<BookResponse>,
    fragmentManager: FragmentManager?,
    viewGroup: ViewGroup?,
    html: String?,
    errorCallback: ((String) -> Unit)?,
    startCallback: (() -> Unit)?,
    progressCallback: ((Int) -> Unit)?,
    coroutineScope: CoroutineScope,
    bookInfo: SearchBook?,
    finishCallback: (() -> Unit)?,
) {
    // A null or blank URL cancels the caller's continuation without creating a view.
    if (url.isNullOrBlank()) {
        continuation.cancel()
        return
    }
    val webView = WebView(MyApplication.context)
    // If the caller cancels, the view is destroyed so it stops loading.
    continuation.invokeOnCancellation { webView.destroy() }

    val dialog = Ref.ObjectRef<WebReadLoadingDialog?>()
    val first = Ref.BooleanRef()
    first.element = true

    if (fragmentManager != null && !url.startsWith("content://")) {
        dialog.element = WebReadLoadingDialog.newInstance(url)
        dialog.element!!.setCancelListener(newCancelListener(continuation))
        dialog.element!!.setTryListener(newTryListener(first, webView, url))
        dialog.element!!.show(fragmentManager, "WebReadLoadingDialog")
    }

    // Marks the URL as in progress; the content listener removes this entry after saving.
    WebContentUtils.loadingList[url] = 1

    LogUtils.logD("WebContentUtils", "正在获取内容：" + url)
    WebContentUtils.initWebViewSettings(webView)

    viewGroup?.run {
        this.removeAllViews()
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.addView(webView)
    }
    // When html is given, the page is rendered from that string instead of fetching url.
    if (html == null) {
        webView.loadUrl(url)
    } else {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    val isError = Ref.BooleanRef()
    val webTitleRef = Ref.ObjectRef<String>()
    webTitleRef.element = ""

    webView.webViewClient = ReadWebViewClient(url, isError, errorCallback, dialog, startCallback)
    webView.webChromeClient = ReadWebChromeClient(
        progressCallback,
        dialog,
        first,
        coroutineScope,
        url,
        bookInfo,
        webTitleRef,
        isError
    )
    val jsInterface = InJavaScriptLocalObj()
    jsInterface.setOnHtmlContentListener(
        WebHtmlContentListener(
            webView,
            url,
            dialog,
            coroutineScope,
            webTitleRef,
            finishCallback,
            continuation
        )
    )

    // Page scripts reach the bridge under the name java_obj, and its content listener is what
    // finishes the continuation.
    webView.addJavascriptInterface(jsInterface, "java_obj")
}
