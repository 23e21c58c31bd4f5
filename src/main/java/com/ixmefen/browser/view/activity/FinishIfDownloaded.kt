/*
 * Reopens the activity on a stored chapter's URL when the current URL's file-name stem matches a
 * downloaded chapter record.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.db.appDb

fun WebViewActivity.finishIfDownloaded(currUrl: String) {
    val md5 = FileUtils.getFileNameNoExtension(currUrl)
    // The !! throws if no file name is derived from the URL.
    val downloadWebChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByMd5(md5!!)
    if (downloadWebChapter != null) {
        finish()
        WebViewActivity.start(
            this,
            downloadWebChapter.url ?: ""
        )
    }
}
