/*
 * Runs book uploads in a started Android service and lets bound clients watch them. Each start
 * intent hands a content URI to ImportFileUtils.import, which reports through two callback
 * objects. The service turns those callbacks into UploadBookListener events for every registered
 * client, and keeps one UploadingBook and one Disposable per URI string. Clients first call bind
 * and register a listener through UploadBinder; they can then read the current uploads or cancel
 * one by its URI string.
 */
package com.ixmefen.browser.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.UploadingBook
import com.ixmefen.browser.http.UploadProgress
import com.ixmefen.browser.http.UploadProgressListener
import com.ixmefen.browser.utils.ImportFileUtils
import io.reactivex.disposables.Disposable
import java.util.Hashtable

class UploadBookService : Service(), LifecycleOwner {

    /**
     * Clients add and remove listeners through UploadBinder, and every callback below iterates
     * this list.
     */
    val listenerList = arrayListOf<UploadBookListener>()
    /**
     * Keyed by URI string, an entry is created on onStart and removed on success, cancel, an
     * oversize file or a server failure; after any other failure it stays, flagged as failed.
     */
    val bookMap = Hashtable<String, UploadingBook>()
    /**
     * Holds the subscription for each URI, so stopUploading and the size check can dispose it.
     */
    private val bookMapDisposables = Hashtable<String, Disposable>()
    private lateinit var lifecycleRegistry: LifecycleRegistry

    override fun onBind(intent: Intent?): IBinder {
        return UploadBinder()
    }

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry = LifecycleRegistry(this)
        // Stepping to RESUMED in onCreate makes this owner active at once, and it stays active
        // until onDestroy sets DESTROYED.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Missing extras become empty strings, so a blank URI starts nothing but still returns
        // START_STICKY.
        val uriString = intent?.getStringExtra("uriString") ?: ""
        val name = intent?.getStringExtra("name") ?: ""
        val from = intent?.getStringExtra("from") ?: ""

        if (uriString.isNotBlank()) {
            val uri = Uri.parse(uriString)
            // These locals are per upload and are captured by both callback objects: the size and
            // name set in onFileSize and onStart feed later progress reports.
            var lastTime = System.currentTimeMillis()
            var savedFileSize = 0
            var savedFileName = ""
            var savedFileType = ""
            val disposable = ImportFileUtils.import(this, uri, name, this, from, object :
                UploadProgressListener() {
                override fun onProgress(progress: UploadProgress) {
                    // Report progress at most once per second
                    if (System.currentTimeMillis() - lastTime > 1000L) {
                        listenerList.forEach {
                            it.onProgress(
                                uriString,
                                savedFileSize.toLong(),
                                progress.currentByteCount,
                                progress.intervalByteCount,
                                savedFileName, savedFileType
                            )
                        }
                        lastTime = System.currentTimeMillis()
                        bookMap[uriString]?.uploadSize = progress.currentByteCount.toInt()
                    }
                }
            }, object : UploadBookInfoListener {
                override fun onStart(uriString: String, fileName: String, fileType: String) {
                    savedFileName = fileName
                    savedFileType = fileType
                    listenerList.forEach { it.onStart(uriString, fileName, fileType, from) }
                    bookMap[uriString] = UploadingBook(
                        uriString = uriString,
                        fileName = fileName,
                        fileType = fileType,
                        from = from
                    )
                }

                override fun onFail(uriString: String, msg: String?, server: Boolean) {
                    listenerList.forEach { it.onFail(uriString, msg) }
                    // For a failure that is not from the server, the entry is kept with its
                    // message so getUploadingBooks still lists it.
                    bookMap[uriString]?.failed = true
                    bookMap[uriString]?.failedMsg = msg
                    bookMapDisposables.remove(uriString)
                    // A server failure also reports onCancel and drops the entry entirely.
                    if (server) {
                        listenerList.forEach { it.onCancel(uriString) }
                        bookMap.remove(uriString)
                    }
                }

                override fun onSuccess(uriString: String) {
                    listenerList.forEach { it.onSuccess(uriString) }
                    bookMap.remove(uriString)
                    bookMapDisposables.remove(uriString)
                }

                override fun onInfo(uriString: String, cover: String) {
                    bookMap[uriString]?.cover = cover
                    listenerList.forEach { it.onInfo(uriString, cover) }
                }

                override fun onFileSize(uriString: String, size: Int) {
                    savedFileSize = size
                    bookMap[uriString]?.size = size
                    // Sends the total size with zero bytes uploaded before any real progress
                    // arrives.
                    listenerList.forEach { it.onProgress(uriString, size.toLong(), 0, 0, savedFileName, savedFileType) }
                    // The limit is 100 * 1024 * 1024 = 104857600 bytes; a file of that size or
                    // more is removed, reported as cancelled, disposed and announced with a toast.
                    if (size >= 100 * 1024 * 1024) {
                        bookMap.remove(uriString)
                        listenerList.forEach { it.onCancel(uriString) }
                        bookMapDisposables.remove(uriString)?.dispose()
                        ToastUtils.showShort("上传文件不能超过100MB")
                    }
                }
            })
            // When import returns null, nothing is stored, so stopUploading can only drop the
            // entry and notify listeners.
            if (disposable != null) {
                bookMapDisposables[uriString] = disposable
            }
        }
        // Asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDestroy()
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    inner class UploadBinder : Binder() {
        val service: UploadBookService
            get() = this@UploadBookService

        fun registerUploadListener(listener: UploadBookListener) {
            listenerList.add(listener)
        }

        fun unRegisterUploadListener(listener: UploadBookListener) {
            listenerList.remove(listener)
        }

        /**
         * Disposes, forgets and reports onCancel for the URI, and notifies listeners even if the
         * URI was never uploading.
         */
        fun stopUploading(uriString: String) {
            bookMapDisposables[uriString]?.dispose()
            bookMapDisposables.remove(uriString)
            bookMap.remove(uriString)
            listenerList.forEach { it.onCancel(uriString) }
        }

        /**
         * Returns a new list of the current map values, including failed entries.
         */
        fun getUploadingBooks(): List<UploadingBook> {
            return bookMap.map { it.value }
        }
    }

    /**
     * In onProgress, totalSize comes from onFileSize and uploadSizePerS from the progress interval
     * byte count.
     */
    interface UploadBookListener {
        fun onProgress(uriString: String, totalSize: Long, uploadSize: Long, uploadSizePerS: Long, fileName: String, fileType: String)
        fun onStart(uriString: String, fileName: String, fileType: String, from: String)
        fun onFail(uriString: String, msg: String?)
        fun onSuccess(uriString: String)
        fun onCancel(uriString: String)
        fun onInfo(uriString: String, cover: String)
    }

    /**
     * The import reports through this interface; in onFail, server chooses between keeping the
     * entry as failed and cancelling it.
     */
    interface UploadBookInfoListener {
        fun onFileSize(uriString: String, size: Int)
        fun onStart(uriString: String, fileName: String, fileType: String)
        fun onFail(uriString: String, msg: String?, server: Boolean)
        fun onInfo(uriString: String, cover: String)
        fun onSuccess(uriString: String)
    }

    companion object {
        /**
         * A null uriString leaves the extra unset, so onStartCommand reads it as empty and ignores
         * the intent.
         */
        fun uploadBook(context: Context, uriString: String?, name: String?, from: String) {
            val intent = Intent(context, UploadBookService::class.java)
            intent.putExtra("uriString", uriString)
            intent.putExtra("name", name)
            intent.putExtra("from", from)
            context.startService(intent)
        }

        /**
         * BIND_AUTO_CREATE creates the service if it is not running, and a null context makes this
         * a no-op.
         */
        fun bind(context: Context?, serviceConnection: ServiceConnection) {
            val intent = Intent(context, UploadBookService::class.java)
            context?.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        fun unBind(context: Context?, serviceConnection: ServiceConnection) {
            context?.unbindService(serviceConnection)
        }
    }
}
