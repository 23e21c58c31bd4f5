/*
 * Marks a waiting download's row by URL, then notifies each listener on the main thread once the
 * database write returns.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadService.waitDownload(task: DownloadTask) {
    appDb.downloadFileDao.updateStatusByUrl(task.url, 8)
    withContext(Dispatchers.Main) {
        listenerList.forEach {
            it.onWaiting(task.url)
        }
    }
}
