/*
 * Looks up a downloaded web chapter by its URL and, if one is stored, opens it in WebViewActivity.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb

fun MainActivity.checkDownloadChapter(url: String) {
    appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)?.let {
        WebViewActivity.startFromDownload(this@checkDownloadChapter,url, true,it)
    }
}
