/*
 * Dialog click handler that reruns the activity's chapter check when pressed, using the HTML,
 * chapter list, URL and listeners captured at construction.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.OnWebBookInfoListener
import java.util.ArrayList

class ChapterCheckClick(private val activity: WebViewActivity,
                        private val html: String,
                        private val list: ArrayList<WebBookChapter>,
                        private val chapterUrl: String,
                        private val successListener: OnWebBookInfoListener,
                        private val errorListener: DialogAction.EditActionListener?): DialogAction.ActionListener {
    /**
     * The stored values are passed on unchanged, and a null errorListener is forwarded as is.
     */
    override fun onClick() {
        activity.checkChapters(html, list, chapterUrl, successListener, errorListener)
    }
}
