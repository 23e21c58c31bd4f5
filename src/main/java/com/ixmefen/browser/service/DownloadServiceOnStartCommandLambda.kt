/*
 * Handles one start request for a URL. It does nothing when the download table already has a row
 * for that URL. Otherwise it picks a filename that does not clash with an existing file, inserts
 * the row on the calling thread, and builds the task. Off that thread, it then probes range
 * support, enqueues the task with the service's shared listener and records it in downloadTasks.
 */
package com.ixmefen.browser.service

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.download.ConnectTrial
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class DownloadServiceOnStartCommandLambda(
    private val url:String,
    private val intent: Intent,
    private val service: DownloadService
) {
    operator fun invoke() {

        // Looking up by URL means repeat requests for a URL are ignored, whatever state its
        // earlier row is in.
        val downloadFile2DbExisted = appDb.downloadFileDao.getDownloadFileByUrl(url)
        if (downloadFile2DbExisted == null) {
            var localPath = intent.getStringExtra("localPath") ?: ""
            var filename = intent.getStringExtra("filename") ?: ""
            val oldFile = File(localPath, filename)
            // An existing file of the same name is kept, and the new download gets the name that
            // getRenameFileName returns.
            if (oldFile.exists()) {
                filename = service.getRenameFileName(oldFile, filename)
            }
            // The default is true when the intent carries no "import" extra. The value is also
            // stored on the task as tag 3.
            val import = intent.getBooleanExtra("import", true)
            if (import) {
                val downloadFile2Db = DownloadFile(
                    url = url,
                    filename = filename,
                    localPath = Constant.DIR_DOWNLOAD
                )
                // Once running downloads reach the maximum, the row is inserted with status 8.
                // Otherwise it keeps DownloadFile's default status.
                if (service.maxParallelRunningCount == service.currentRunningCount) {
                    downloadFile2Db.status = 8
                }
                appDb.downloadFileDao.insert(downloadFile2Db)
            } else {
                // Rows that are not imported get author "@" and skip the running-count check.
                appDb.downloadFileDao.insert(
                    *arrayOf(
                        DownloadFile(
                            url = url,
                            filename = filename,
                            author = "@",
                            localPath = Constant.DIR_DOWNLOAD
                        )
                    )
                )
            }
            //设置任务属性
            val taskBuilder =
                DownloadTask.Builder(url, File(localPath))
                    .setFilename(filename)
                    .setMinIntervalMillisCallbackProcess(1000)
            // ctfile 链接使用单连接下载
            if (url.contains("ctfile")) {
                taskBuilder.setConnectionCount(1)
            }
            //是否支持断点续传
            service.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Any exception from probing turns breakpoints off, so the task still runs,
                    // just without resuming.
                    taskBuilder.probeRangeSupport(url)
                } catch (e: Exception) {
                    taskBuilder.setBreakpointEnabled(false)
                }
                val task = taskBuilder.build()
                // tag 3: 是否导入文件
                task.addTag(3, import)
                task.enqueue(service.downloadListener)
                // The map entry is written only after enqueue returns.
                service.downloadTasks[url] = task
            }
        }
    }
}
