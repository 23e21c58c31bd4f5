/*
 * Marks a paused download's row by URL before notifying listeners, so the status is already stored
 * when they run.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadService.pauseDownload(task: DownloadTask) {
    appDb.downloadFileDao.updateStatusByUrl(task.url, 2)
    withContext(Dispatchers.Main) {
        listenerList.forEach {
            it.onPaused(task.url)
        }
    }
}
