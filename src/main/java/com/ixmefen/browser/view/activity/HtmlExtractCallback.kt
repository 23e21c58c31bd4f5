/*
 * Receives page HTML through a ValueCallback and ignores null or blank input. Otherwise it starts
 * link extraction for the activity's current url and sends failures to errorHandlerTask.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.execute
import com.tencent.smtt.sdk.ValueCallback

internal class HtmlExtractCallback(private val activity: WebViewActivity) :
    ValueCallback<String?> {

    override fun onReceiveValue(html: String?) {
        if (html.isNullOrBlank()) return
        val currUrl = activity.url
        activity.execute(extractLinksTask(html, currUrl, activity))
            .onError(errorHandlerTask(activity))
    }
}
