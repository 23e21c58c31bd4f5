package com.ixmefen.browser.service

import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes status 8 for url, then calls notifyQueuedDownloadWaiting on the main thread.
 */
internal suspend fun DownloadService.startQueuedDownload(url: String, dService: DownloadService) {
    appDb.downloadFileDao.updateStatusByUrl(url, 8)
    withContext(Dispatchers.Main) {
        notifyQueuedDownloadWaiting(url, dService)
    }
}
