/*
 * Shows a downloaded chapter's stored URL as the title when its MD5 matches; otherwise nothing
 * changes.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.appDb

//如果下载过，标题显示下载记录的网址
fun WebViewActivity.showDownloadedTitle(md5: String) {
    val downloadBook = appDb.downloadWebChapterDao.getDownloadWebChapterByMd5(md5)
    if (downloadBook != null) {
        binding.tvWebTitle.text = downloadBook.url
    }
}
