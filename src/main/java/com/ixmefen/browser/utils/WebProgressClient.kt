/*
 * Acts on the first progress report of 80 or more: it reports the elapsed load time to a listener,
 * then scrolls the page to its bottom. Half a second later it asks the page to pass its html
 * element's inner HTML to the java_obj bridge. The first flag is a shared Ref, so this runs once
 * per load.
 */
package com.ixmefen.browser.utils

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.subscribeTo
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class WebProgressClient(
    private val first: Ref.BooleanRef,
    private val timeListener: DialogAction.EditActionListener?,
    private val startTime: Ref.LongRef,
    private val webView: Ref.ObjectRef<WebView?>
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, progress: Int) {
        // With reports of 30, 85 and 100, only 85 triggers, because first is false afterwards.
        if (progress >= 80 && first.element) {
            val endTime = System.currentTimeMillis()
            timeListener?.onClick((endTime - startTime.element).toString())
            first.element = false
            // Scroll to the bottom, then hand the page HTML to the JS bridge
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeTo {
                    // contentHeight is multiplied by the zoom scale to get the scroll offset of
                    // the page bottom.
                    val contentHeight =
                        (webView.element!!.contentHeight.toFloat() * webView.element!!.scale).toInt()
                    webView.element!!.scrollTo(0, contentHeight)
                    Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeTo {
                            webView.element!!.loadUrl("javascript:window.java_obj.onHtmlContent(document.getElementsByTagName('html')[0].innerHTML);")
                        }
                }
        }
    }
}
