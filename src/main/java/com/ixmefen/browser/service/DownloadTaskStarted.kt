/*
 * Updates the download's row status by URL without notifying any listeners.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb

suspend fun DownloadService.startDownload(task: DownloadTask) {
    appDb.downloadFileDao.updateStatusByUrl(task.url, 4)
}
