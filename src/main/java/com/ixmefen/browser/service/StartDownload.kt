/*
 * Writes status 8 for url to the download table, then tells dService's listeners on the main
 * thread that url is waiting.
 */
package com.ixmefen.browser.service

import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadService.startDownload(url: String, dService: DownloadService) {
    appDb.downloadFileDao.updateStatusByUrl(url, 8)
    withContext(Dispatchers.Main) {
        notifyDownloadWaiting(url, dService)
    }
}
