/*
 * Saves currentOffset as the downloaded size of the task's url row.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.ixmefen.browser.bean.db.appDb

internal fun DownloadService.updateDownloadProgress(task: DownloadTask, currentOffset: Long) {
    appDb.downloadFileDao.updateDownloadSizeByUrl(task.url, currentOffset)
}
