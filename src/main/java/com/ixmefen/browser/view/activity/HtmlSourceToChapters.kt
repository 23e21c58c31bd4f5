/*
 * Receives page HTML from the JavaScript bridge callback and hands it to the activity's chapter
 * check, together with the chapter list, detail URL and listeners captured at construction.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.listener.OnWebBookInfoListener
import java.util.ArrayList

class HtmlSourceToChapters(private val activity: WebViewActivity,
                           private val list: ArrayList<WebBookChapter>,
                           private val detailUrl: String?,
                           private val successListener: OnWebBookInfoListener,
                           private val errorListener: DialogAction.EditActionListener?): InJavaScriptLocalObj.OnHtmlSourceListener {
    override fun onHtmlContent(html: String) {
        // detailUrl must be non-null by the time the HTML arrives; otherwise !! throws
        // NullPointerException.
        activity.checkChapters(html, list, detailUrl!!, successListener, errorListener)
    }
}
