/*
 * Writes status 2 for url to the download table, then runs pauseDownloadTask on the main thread
 * and returns its result.
 */
package com.ixmefen.browser.service

import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownloadService.pauseDownload(url: String, dService: DownloadService, filename: String): Boolean {
    appDb.downloadFileDao.updateStatusByUrl(url, 2)
    return withContext(Dispatchers.Main) {
        pauseDownloadTask(url, dService, filename)
    }
}
