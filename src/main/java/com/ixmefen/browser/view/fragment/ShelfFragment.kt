package com.ixmefen.browser.view.fragment

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.lifecycleScope
import com.drake.brv.utils.models
import com.drake.brv.utils.mutable
import com.melmezo.core.base.BaseBindingFragment
import com.ixmefen.browser.bean.ShelfBookNum
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.bean.UploadingBook
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.view.dialog.DownloadingProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    companion object {
        private const val CHOOSE_FILE_REQUEST = 100
    }

    private var shelfBookNum: ShelfBookNum? = null
    var uploadBinder: UploadBookService.UploadBinder? = null
    private var downloadBinder: DownloadService.DownloadBinder? = null
    private var downloadingDialog: DownloadingProgressDialog? = null
    private var isBindService = false
    private var isBindDownloadService = false
    private var edit = ObservableBoolean(false)
    private var selectAll = ObservableBoolean(false)
    private var filterShow = ObservableBoolean(false)
    private var searchShow = ObservableBoolean(false)
    private var filterInit = false
    private var hasFilter = ObservableBoolean(false)
    private var shelfFolderName = ObservableField<String>()
    private var selectCount = ObservableInt(0)
    var shelfFolders: ArrayList<ShelfFolder>? = null
    /**
     * The filter and order fields start from the values saved in SettingManager.BookFilter.
     */
    var bookType: String = SettingManager.BookFilter.bookType
    var orderType: String = SettingManager.BookFilter.orderType
    var readProgressType: Int = SettingManager.BookFilter.readProgressType
    var bookFrom: String = SettingManager.BookFilter.bookFrom
    private var classId = ObservableInt()

    // Keeps the uploading items in the shelf list in step with the upload service.
    private val uploadBookListener = object : UploadBookService.UploadBookListener {
        override fun onStart(
            uriString: String,
            fileName: String,
            fileType: String,
            from: String
        ) {
            // Rows are matched by uriString. A second onStart for the same uri reuses its row and
            // clears the failed flag, so a retry never adds a duplicate row. The elvis -1 covers
            // both "no match" and "no models yet".
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                (binding.recyclerView.models?.get(i) as? UploadingBook)?.failed = false
                // Adapter updates are posted to the main thread through lifecycleScope, so none
                // run after the fragment's lifecycle is destroyed.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(i)
                }
            } else {
                // New uploads always go in at index 0, which is why the insert notification uses
                // position 0.
                val item = UploadingBook(uriString, fileName, "", fileType, from = from)
                binding.recyclerView.mutable.add(0, item)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemInserted(0)
                }
            }
        }

        override fun onProgress(
            uriString: String,
            totalSize: Long,
            uploadSize: Long,
            uploadSizePerS: Long,
            fileName: String,
            fileType: String
        ) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                (binding.recyclerView.models?.get(i) as? UploadingBook)?.apply {
                    this.uploadSize = uploadSize.toInt()
                    this.uploadSizePerS = uploadSizePerS.toInt()
                    this.size = totalSize.toInt()
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(i)
                }
            } else {
                // A progress event for an unknown uri also creates the row, at the top. No from is
                // passed here, so UploadingBook's constructor default applies, unlike in onStart.
                val item = UploadingBook(uriString, fileName, "", fileType).apply {
                    this.uploadSize = uploadSize.toInt()
                    this.uploadSizePerS = uploadSizePerS.toInt()
                    this.size = totalSize.toInt()
                }
                binding.recyclerView.mutable.add(0, item)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemInserted(0)
                }
            }
        }

        // Success removes the upload row, and the refresh after it runs even when no row matched.
        override fun onSuccess(uriString: String) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                binding.recyclerView.mutable.removeAt(i)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemRemoved(i)
                }
            }
            // This reloads the shelf after every successful upload.
            binding.pageRefresh.autoRefresh()
        }

        // A failed upload keeps its row, with failed set and the message stored, so a later
        // onStart for the same uri can reuse it. An unknown uri is ignored.
        override fun onFail(uriString: String, msg: String?) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                (binding.recyclerView.models?.get(i) as? UploadingBook)?.apply {
                    failed = true
                    failedMsg = msg
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(i)
                }
            }
        }

        // This only updates an existing row. A cover for an unknown uri is dropped.
        override fun onInfo(uriString: String, cover: String) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                (binding.recyclerView.models?.get(i) as? UploadingBook)?.apply {
                    this.cover = cover
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(i)
                }
            }
        }

        // Cancel removes the row like onSuccess but does not refresh the shelf.
        override fun onCancel(uriString: String) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                binding.recyclerView.mutable.removeAt(i)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemRemoved(i)
                }
            }
        }
    }

}
