package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.listener.LoadView
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebContentHtmlListener
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.jvm.internal.Ref

/**
 * Page client of getReadContent: once the page has finished, Readability extracts the article and
 * hands it to java_obj.getContent; a main-frame failure closes the loading view and is reported.
 */
class ReadContentViewClient(
    private val errorListener: DialogAction.EditActionListener?,
    private val loadView: LoadView?
) : WebViewClient() {
    private var first = true

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (first) {
            first = false
            view.evaluateJavascript(WebContentUtils.js) {
                view.evaluateJavascript(
                    "var documentClone = document.cloneNode(true);\n" +
                            "var article = new Readability(documentClone).parse();\n" +
                            "window.java_obj.getContent(article.content,article.title);"
                ) {}
            }
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            loadView?.hideLoadingView()
            errorListener?.onClick(error?.description?.toString())
        }
    }
}

/**
 * Keeps the page title, and at 80% of the load asks the page once for its html source.
 */
class ReadContentChromeClient(
    private val hasFocus: Ref.BooleanRef,
    private val title: Ref.ObjectRef<String>
) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        this.title.element = title ?: ""
    }

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        if (progress >= 80 && hasFocus.element) {
            hasFocus.element = false
            view?.loadUrl("javascript:window.java_obj.onHtmlContent(document.getElementsByTagName('html')[0].innerHTML);")
        }
    }
}

/**
 * Keeps the page's html source for the article listener.
 */
class ReadContentSourceListener(
    private val href: Ref.ObjectRef<String>,
    private val webView: WebView
) : InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(content: String) {
        href.element = content
    }
}

/**
 * Hands the extracted article, its title and the page source on, then frees the view.
 */
class ReadContentHtmlListener(
    private val loadView: LoadView?,
    private val webView: WebView,
    private val listener: OnWebContentHtmlListener,
    private val href: Ref.ObjectRef<String>
) : InJavaScriptLocalObj.OnHtmlContentListener {
    override fun onHtmlContent(content: String, title: String) {
        loadView?.hideLoadingView()
        webView.destroy()
        listener.onContent(content, title, href.element)
    }
}
