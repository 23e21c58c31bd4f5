package com.ixmefen.browser.view.fragment

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.models
import com.melmezo.core.base.BaseBindingFragment
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.view.dialog.DownloadingProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shelf list screen. It binds the upload and download services and mirrors their download progress
 * into the matching shelf rows.
 */
class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(R.layout.fragment_shelf),
    View.OnClickListener {

    private var downloadBinder: DownloadService.DownloadBinder? = null

    /**
     * Set only while a progress dialog is in use. Download callbacks forward progress to it and,
     * on completion, open the book it holds.
     */
    private var downloadingDialog: DownloadingProgressDialog? = null
    var uploadBinder: UploadBookService.UploadBinder? = null
    /**
     * Either connection sets this once a binder arrives, so it does not tell which service is
     * bound.
     */
    private var isBindService = false

    /**
     * 编辑
     */
    var edit = ObservableBoolean(false)

    /**
     * 全选
     */
    var selectAll = ObservableBoolean(false)

    /**
     * 筛选显示
     */
    var filterShow = ObservableBoolean(false)

    /**
     * 搜索显示
     */
    var searchShow = ObservableBoolean(false)

    var hasFilter = ObservableBoolean(false)

    /**
     * 文件夹名称
     */
    var shelfFolderName = ObservableField<String>()

    /**
     * 选中数量
     */
    var selectCount = ObservableInt(0)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            uploadBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindService = true
            // A binder of any other type yields null, and then no upload listener is registered.
            uploadBinder = service as? UploadBookService.UploadBinder
            uploadBinder?.registerUploadListener(uploadBookListener)
        }

    }

    private val downloadListener = object : DownloadService.DownloadListener {
        override fun onProgress(url: String, downloadSize: Long, totalSize: Long, speed: String) {
            // Progress reaches the dialog only while it is visible. The shelf row below is updated
            // either way.
            if (downloadingDialog != null && downloadingDialog!!.isVisible) {
                downloadingDialog!!.updateProgress(url, downloadSize, totalSize, speed)
            }
            // A row matches when its attachment location equals the download url. Only the first
            // matching ShelfBook is updated, and rows of other types are skipped.
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.downloadedSize = downloadSize
                item?.downloading = true
                item?.fileSize = totalSize
                // Every progress tick sets status to 6, replacing the 4 set in onStart.
                item?.status = 6
                item?.speed = speed
                // Download callbacks may arrive off the main thread, so the adapter refresh is
                // posted to Main. Because it runs on lifecycleScope, it is dropped once the
                // fragment's lifecycle ends. The index captured above is used as is, so the list
                // must not reorder before this runs.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onCompleted(url: String) {
            if (downloadingDialog != null && downloadingDialog!!.isVisible) {
                downloadingDialog!!.dismissAllowingStateLoss()
                // The dialog's book and path are read after it is dismissed, so they must stay
                // readable on a dismissed dialog.
                openLocalBook(downloadingDialog!!.bookShelfBook, downloadingDialog!!.bookPath)
            }
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.downloading = false
                item?.download = true
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onStart(url: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.status = 4
                item?.downloading = true
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onFailed(url: String, msg: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.status = 7
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onDeleted(url: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.downloading = false
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onPaused(url: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.status = 2
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onWaiting(url: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                // Unlike the other callbacks, this one looks for DownloadFile rows by their url,
                // so ShelfBook rows are left untouched here.
                it is DownloadFile && it.url == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? DownloadFile
                item?.status = 8
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    private val downloadServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            downloadBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindService = true
            // A binder of any other type yields null, and then no download listener is registered.
            downloadBinder = service as? DownloadService.DownloadBinder
            downloadBinder?.registerDownloadListener(downloadListener)
        }
    }

}
