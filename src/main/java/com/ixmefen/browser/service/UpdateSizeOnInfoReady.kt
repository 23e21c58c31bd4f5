/*
 * Saves the breakpoint info's totalLength as the total size stored for the task's url.
 */
package com.ixmefen.browser.service

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.ixmefen.browser.bean.db.appDb

internal fun DownloadService.updateSizeOnInfoReady(task: DownloadTask, info: BreakpointInfo) {
    appDb.downloadFileDao.updateSizeByUrl(task.url, info.totalLength)
}
