/*
 * Opens the download list at the root URL of the stored chapter matching the intent's content URL.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb

fun WebViewActivity.openDownloadList() {
    val url = intent.getStringExtra("content") ?: ""
    // Returns silently when no stored chapter matches.
    val downloadWebChapter = appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url) ?: return
    DownloadWebListActivity.start(
        this,
        downloadWebChapter.rootUrl ?: "",
        200
    )
}
