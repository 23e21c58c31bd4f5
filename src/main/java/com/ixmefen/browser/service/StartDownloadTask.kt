/*
 * Builds a download task for url, enqueues it with the service's listener and registers it under
 * url. When every parallel slot is already taken, it also marks the task queued.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.download.ConnectTrial
import kotlinx.coroutines.launch
import java.io.IOException

internal fun DownloadService.startDownloadTask(
    url: String,
    build: DownloadTask.Builder,
    dService: DownloadService
) {
    try {
        build.probeRangeSupport(url)
    } catch (e: IOException) {
        // Without a reachable server the task keeps its default settings.
    }
    val task = build.build()
    // Checked before enqueue: with a maximum of 3 and 3 running, the new task is marked queued.
    val allSlotsTaken = dService.maxParallelRunningCount == dService.currentRunningCount
    task.enqueue(dService.downloadListener)
    dService.downloadTasks[url] = task
    // 如果下载达到最大并行数，等待
    if (allSlotsTaken) {
        dService.lifecycleScope.launch {
            startQueuedDownload(url, dService)
        }
    }
}
