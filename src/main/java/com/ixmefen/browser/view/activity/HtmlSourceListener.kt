/*
 * Takes page HTML from the JavaScript bridge and passes it to the activity's book-info check,
 * along with new listeners for unnamed chapters, text editing and a no-op action.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.listener.InJavaScriptLocalObj

/**
 * html源码回调
 */
class HtmlSourceListener(
    private val activity: WebViewActivity
) : InJavaScriptLocalObj.OnHtmlSourceListener {

    override fun onHtmlContent(html: String) {
        activity.checkBookInfo(
            html,
            ChaptersWithoutNameListener(activity),
            NoOpActionListener(),
            TextEditListener(activity)
        )
    }
}
