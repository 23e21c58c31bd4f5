/*
 * Looks up a downloaded web chapter by URL and, if found and the dialog still has a context, opens
 * WebViewActivity from that download.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.view.activity.WebViewActivity

internal fun ChooseSourceDialog.startDownloadedChapter(url: String) {
    val downloadChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)
    if (downloadChapter != null) {
        context?.apply {
            WebViewActivity.startFromDownload(this, url, true, downloadChapter)
        }
    }
}
