/*
 * After the first page finish, waits 200 ms, then evaluates WebContentUtils.js. Once that
 * completes, it runs Readability on a cloned document and sends the article content and title to
 * java_obj.getContent.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.subscribeTo
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class WebReadContentClient(
    private val first: Ref.BooleanRef
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (first.element){
            Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeTo {
                    // Nesting the second call in this callback ensures the first script is
                    // evaluated before Readability is used.
                    view.evaluateJavascript(WebContentUtils.js) {
                        view.evaluateJavascript(
                            "var documentClone = document.cloneNode(true);\n" +
                                    "var article = new Readability(documentClone).parse();\n" +
                                    "window.java_obj.getContent(article.content,article.title);"
                        ) {}
                    }
                }
            // The flag is cleared right after scheduling, so further page finishes during the 200
            // ms do not schedule again.
            first.element = false
        }
    }
}
