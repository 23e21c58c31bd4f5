/*
 * Pauses the download for url. A task already in downloadTasks is tagged and cancelled. Otherwise
 * a paused task is built on an IO coroutine and stored under url.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal fun DownloadService.pauseDownloadTask(url: String, dService: DownloadService, filename: String): Boolean {
    val task = dService.downloadTasks[url]
    if (task != null) {
        task.addTag(1, "pause") // 标记为暂停状态
        task.cancel()
    } else {
        // The task saves into Constant.DIR_DOWNLOAD and reports progress at most once per second;
        // ctfile URLs get one connection.
        val builder = DownloadTask.Builder(url, File(Constant.DIR_DOWNLOAD))
            .setFilename(filename)
            .setMinIntervalMillisCallbackProcess(1000)
        if (url.contains("ctfile")) {
            builder.setConnectionCount(1)
        }
        dService.lifecycleScope.launch(Dispatchers.IO) {
            // Registered paused, as DownloadService.pause does, so a later start finds it.
            builder.probeRangeSupport(url)
            dService.downloadTasks[url] = builder.build().apply { addTag(1, "pause"); cancel() }
        }
    }
    // Returns false whenever no task was registered, even though a paused one is then created in
    // the background.
    return task != null && OkDownload.with().downloadDispatcher().cancel(task)
}
