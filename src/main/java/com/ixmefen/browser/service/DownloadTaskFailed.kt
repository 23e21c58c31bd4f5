/*
 * Marks a failed download's row by URL, then notifies listeners on the main thread.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadService.failDownload(task: DownloadTask, realCause: Exception?) {
    appDb.downloadFileDao.updateStatusByUrl(task.url, 7)
    withContext(Dispatchers.Main) {
        listenerList.forEach {
            // A null cause or message becomes an empty string.
            it.onFailed(task.url, realCause?.message ?: "")
        }
    }
}
