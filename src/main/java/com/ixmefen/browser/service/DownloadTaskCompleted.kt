/*
 * Marks a finished download's row by URL, stores the file's size when a file exists, then notifies
 * every listener on the main thread.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DownloadService.completeDownload(task: DownloadTask) {
    appDb.downloadFileDao.updateStatusByUrl(task.url, 1)
    task.file?.let {
        appDb.downloadFileDao.updateFileSizeByUrl(task.url, it.length())
    }
    withContext(Dispatchers.Main) {
        listenerList.forEach {
            it.onCompleted(task.url)
        }
    }
}
