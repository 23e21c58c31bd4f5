/*
 * Runs okdownload downloads inside an Android service that also acts as its own lifecycle owner.
 * Callers either send an intent through startDownload, which onStartCommand hands to
 * DownloadServiceOnStartCommandLambda, or bind and use DownloadBinder to register listeners and to
 * pause, delete or start a task by url. Tasks live in downloadTasks, keyed by url. Each binder
 * action reuses the stored task or builds a new one under Constant.DIR_DOWNLOAD. Pause and delete
 * tag the task's STATUS_TAG before cancelling it, and every task reports to the one shared
 * downloadListener.
 */
package com.ixmefen.browser.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.download.ConnectTrial
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.db.appDb
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Being a LifecycleOwner gives the service a lifecycleScope, whose coroutines are cancelled once
 * the registry reaches DESTROYED in onDestroy.
 */
class DownloadService : Service(), LifecycleOwner {

    companion object {

        /**
         * Keys passed to DownloadTask.addTag and removeTag; under STATUS_TAG the binder stores
         * DELETE_STATUS or PAUSE_STATUS.
         */
        const val STATUS_TAG = 1

        const val TOTAL_SIZE_TAG = 2

        const val IMPORT_TAG = 3

        const val DELETE_STATUS = "delete"

        const val PAUSE_STATUS = "pause"

        /**
         * Numeric download states, kept apart from the tag keys above.
         */
        const val OTHER = 3

        const val COMPLETE = 1

        const val PAUSE = 2

        const val START = 4

        const val LOADING = 5

        const val DOWNLOADING = 6

        const val ERROR = 7

        const val WAITING = 8

        /**
         * 绑定下载服务
         */
        fun bind(context: Context?, serviceConnection: ServiceConnection) {
            // A null context returns at once, so the safe call on the next line always has a
            // context.
            val bindIntent = Intent(context ?: return, DownloadService::class.java)
            context?.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        fun unBind(context: Context?, serviceConnection: ServiceConnection) {
            context?.unbindService(serviceConnection)
        }

        /**
         * 开始下载
         */
        fun startDownload(
            context: Context?, url: String, filename: String, isImport: Boolean = true,
            localPath: String = Constant.DIR_DOWNLOAD
        ) {
            // The extra keys "url", "filename", "import" and "localPath" are the contract with the
            // onStartCommand handler, which receives this whole intent.
            val intent = Intent(context ?: return, DownloadService::class.java)
            intent.putExtra("url", url)
            intent.putExtra("filename", filename)
            intent.putExtra("import", isImport)
            intent.putExtra("localPath", localPath)
            context?.startService(intent)
        }
    }

    interface DownloadListener {

        fun onStart(url: String)

        fun onWaiting(url: String)

        fun onProgress(url: String, downloadSize: Long, totalSize: Long, speed: String)

        fun onCompleted(url: String)

        fun onPaused(url: String)

        fun onDeleted(url: String)

        fun onFailed(url: String, msg: String)

    }

    private lateinit var lifecycleRegistry: LifecycleRegistry

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Filled only through the binder; delete iterates it to announce each deletion.
     */
    internal val listenerList = ArrayList<DownloadListener>()

    override fun onCreate() {
        super.onCreate()
        // Property initializers run when the service is constructed, so maxParallelRunningCount is
        // already 5 here, and the limit is set before any task can be enqueued.
        DownloadDispatcher.setMaxParallelRunningCount(maxParallelRunningCount)
        lifecycleRegistry = LifecycleRegistry(this)
        //推动生命周期的流转
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    /**
     * An inner class, so every binder call works on the same downloadTasks, listenerList and
     * lifecycleScope as the service.
     */
    inner class DownloadBinder : Binder() {

        val service: DownloadService
            get() = this@DownloadService

        /**
         * 注册下载监听
         */
        fun registerDownloadListener(listener: DownloadListener) {
            listenerList.add(listener)
        }

        /**
         * 取消注册下载监听
         */
        fun unRegisterDownloadListener(listener: DownloadListener) {
            listenerList.remove(listener)
        }

        /**
         * 暂停下载
         */
        fun pause(url: String, filename: String) {
            execute {
                val downloadTask = downloadTasks[url]
                if (downloadTask != null) {
                    // The tag must be set before cancel, so the cancel callback seen by
                    // downloadListener can tell a pause from an error or a delete.
                    downloadTask.addTag(STATUS_TAG, PAUSE_STATUS)
                    downloadTask.cancel()
                } else {
                    //创建DownloadTask对象
                    val builder = DownloadTask.Builder(url, File(Constant.DIR_DOWNLOAD))
                        .setFilename(filename)
                        .setMinIntervalMillisCallbackProcess(1000)
                    if (url.contains("ctfile")) { //ctfile链接使用单线程下载
                        builder.setConnectionCount(1)
                    }
                    launch(Dispatchers.IO) {
                        // Without range support breakpoints are disabled, so an interrupted
                        // task is not resumed from a byte offset.
                        builder.probeRangeSupport(url)
                        val task = builder.build()
                        // Storing the built task lets a later start() for this url reuse it
                        // instead of building and probing again.
                        downloadTasks[url] = task
                        task.addTag(STATUS_TAG, PAUSE_STATUS)
                        task.cancel()
                    }
                }
            }
        }

        /**
         * 删除下载
         */
        fun delete(url: String, filename: String) {
            val downloadTask = downloadTasks[url]
            execute {
                // The database row is removed whether or not a task for the url exists.
                appDb.downloadFileDao.deleteByUrl(url = url)
            }
            if (downloadTask != null) {
                downloadTask.addTag(STATUS_TAG, DELETE_STATUS)
                downloadTask.cancel()
                //删除下载文件和记录
                execute {
                    // Removing the breakpoint by task id stops a later download of the same url
                    // from resuming against a file that is gone.
                    downloadTask.file?.delete()
                    OkDownload.with().breakpointStore()
                        .remove(downloadTask.id)
                }
            } else {
                //创建DownloadTask对象
                val builder = DownloadTask.Builder(url, File(Constant.DIR_DOWNLOAD))
                    .setFilename(filename)
                    .setMinIntervalMillisCallbackProcess(1000)
                if (url.contains("ctfile")) { //ctfile链接使用单线程下载
                    builder.setConnectionCount(1)
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        builder.probeRangeSupport(url)
                    } catch (e: IOException) {
                        // Without a reachable server the task keeps its default settings.
                    }
                    // This task is not put in downloadTasks; it is built only to get its file and
                    // id for cleanup.
                    val task = builder.build()
                    task.addTag(STATUS_TAG, DELETE_STATUS)
                    task.cancel()
                    //删除下载文件和记录
                    execute {
                        task.file?.delete()
                        OkDownload.with().breakpointStore().remove(task.id)
                    }
                }
            }
            // Listeners hear of the deletion right away, before the background file and breakpoint
            // removal has finished.
            listenerList.forEach { listener ->
                listener.onDeleted(url)
            }
        }

        /**
         * 开始下载
         */
        fun start(url: String, filename: String) {
            val downloadTask = downloadTasks[url]
            if (downloadTask != null) {
                // Clearing the status tag keeps an earlier pause or delete mark from being read as
                // the reason when this new run ends.
                downloadTask.removeTag(STATUS_TAG)
                // The count is taken before enqueue, so the task being started is not counted.
                // With 5 tasks running and a limit of 5 the flag is true; with 4 running it is
                // false.
                val allSlotsTaken = maxParallelRunningCount == currentRunningCount
                downloadTask.enqueue(downloadListener)
                // When every parallel slot is already taken, the enqueued task has to wait, so
                // the url is marked as waiting.
                if (allSlotsTaken) {
                    lifecycleScope.launch {
                        startQueuedDownload(url, this@DownloadService)
                    }
                }
            } else {
                //创建DownloadTask对象
                val builder = DownloadTask.Builder(url, File(Constant.DIR_DOWNLOAD))
                    .setFilename(filename)
                    .setMinIntervalMillisCallbackProcess(1000)
                if (url.contains("ctfile")) {  //ctfile链接使用单线程下载
                    builder.setConnectionCount(1)
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    // A url with no stored task is built and started on the IO dispatcher by
                    // startDownloadTask.
                    startDownloadTask(url, builder, this@DownloadService)
                }
            }
        }

    }

    override fun onBind(intent: Intent?): IBinder {
        return DownloadBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.run {
            // An intent without a url extra yields an empty string.
            val url = getStringExtra("url") ?: ""
            execute {
                DownloadServiceOnStartCommandLambda(url, intent, this@DownloadService).invoke()
            }
        }
        // START_STICKY lets the system recreate the service with a null intent, which intent?.run
        // skips.
        return START_STICKY
    }

    /**
     * Appends "(1)" until the name is free. For example, with "a.txt" existing the next try is
     * "a(1).txt"; if that also exists it becomes "a(1)(1).txt", and the first name with no file is
     * returned.
     */
    internal fun getRenameFileName(file: File, filename: String): String {
        if (file.exists()) {
            val extension = FileUtils.getFileExtension(filename)
            val newName = "${FileUtils.getFileNameNoExtension(filename)}(1).$extension"
            return getRenameFileName(File(file.parentFile, newName), newName)
        }
        return filename
    }


    /**
     * Keyed by url, so each url has at most one task; insertion order is kept.
     */
    internal val downloadTasks = LinkedHashMap<String, DownloadTask>()

    /**
     * okdownload 1.0.7 reads neither count back: the limit set in onCreate, and the tasks of this
     * service that are running now.
     */
    internal val maxParallelRunningCount = 5

    /**
     * Recomputed on every read by asking the okdownload dispatcher about each stored task.
     */
    internal val currentRunningCount: Int
        get() = downloadTasks.values.count { OkDownload.with().downloadDispatcher().isRunning(it) }

    /**
     * One listener instance is shared by every enqueued task.
     */
    internal val downloadListener = DownloadServiceDownloadListener(this)

    override fun onDestroy() {
        // Moving to DESTROYED first cancels the lifecycleScope coroutines started by the binder.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }


}
