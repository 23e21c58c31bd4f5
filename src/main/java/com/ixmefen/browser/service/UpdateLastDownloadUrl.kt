/*
 * Records which page URL was downloaded last for the download identified by rootUrl.
 */
package com.ixmefen.browser.service

import com.ixmefen.browser.bean.db.appDb

fun updateLastDownloadUrl(rootUrl: String, url: String) {
    appDb.downloadFileDao.updateLastDownloadUrlByUrl(rootUrl, url)
}
