/*
 * Shows the user's shelf as a grid that mixes server books, files being uploaded and files being
 * downloaded, and keeps those rows in step with UploadBookService and DownloadService. It does
 * this by binding to both services and matching their listener callbacks to rows by URI or URL.
 * The filter and sort choices live in properties whose private setters persist them through
 * SettingManager.BookFilter. The filter chips are rebuilt from the counts that getBookNum fetches.
 * initData binds the services, wires the adapter callbacks and then starts the first
 * pull-to-refresh, which in turn registers the LiveData observers. onDestroy unregisters the
 * listeners and unbinds only for the connections that actually reported a binder.
 */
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
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.entity.DownloadFile
import android.view.inputmethod.EditorInfo
import com.drake.brv.utils.bindingAdapter
import com.drake.net.utils.scopeNetLife
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.rxbinding.textChanges
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.visible
import com.ixmefen.browser.utils.scopeLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import android.net.Uri
import androidx.databinding.Observable
import com.drake.brv.utils.setup
import com.drake.net.exception.NoCacheException
import com.drake.net.utils.scope
import com.liulishuo.okdownload.StatusUtil
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.grid
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.AdapterDownloadFileBookItemBinding
import com.ixmefen.browser.databinding.AdapterImportFileItemBinding
import com.ixmefen.browser.databinding.AdapterUploadingBookItemBinding
import com.ixmefen.browser.livedata.LoginLiveData
import com.ixmefen.browser.livedata.ReadProgressUpdateLiveData
import com.ixmefen.browser.livedata.RefreshBookFolderLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import com.drake.net.NetConfig
import com.drake.net.Post
import com.drake.net.cache.CacheMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melmezo.core.http.API
import com.melmezo.core.http.BaseResponse
import com.melmezo.core.http.ServerException
import com.melmezo.core.utils.DeviceUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.livedata.BookCoverChangeLiveData
import com.ixmefen.browser.livedata.ChangeBookSourceLiveData
import com.ixmefen.browser.livedata.ChangeSourceLinkLiveData
import com.ixmefen.browser.livedata.LoginFailureLiveData
import com.ixmefen.browser.livedata.RebindBookLiveData
import com.ixmefen.browser.livedata.WebRecordUpdateLiveData
import com.ixmefen.browser.utils.Api
import com.ixmefen.browser.utils.ChannelUtils
import com.ixmefen.browser.utils.UserDataHelper
import kotlinx.coroutines.withContext
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.utils.localBook.LocalBook
import com.ixmefen.browser.view.activity.PdfViewActivity
import com.ixmefen.browser.view.activity.ReadActivity
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.dividerSpace
import com.melmezo.core.utils.linear
import com.ixmefen.browser.bean.ShelfFilter
import com.google.gson.JsonObject
import com.lxj.xpopup.enums.PopupPosition
import com.ixmefen.browser.bean.ShelfSort
import com.ixmefen.browser.utils.GSON
import com.ixmefen.browser.utils.ParameterizedTypeImpl
import com.ixmefen.browser.utils.netRequestStringApi
import com.ixmefen.browser.view.activity.SettingActivity
import com.ixmefen.browser.view.dialog.ChooseBookFolderDialog
import com.ixmefen.browser.view.dialog.CodeImportDialog
import com.ixmefen.browser.view.dialog.ShareBooksDialog
import com.ixmefen.browser.view.widget.BookFolderAttachView
import com.ixmefen.browser.view.widget.ShelfMoreAttachView
import com.ixmefen.browser.view.widget.ShelfSortAttachView

/**
 * This is the shelf grid. It holds three item types: shelf books, books being uploaded and files
 * being downloaded. Each type has its own layout and tap behaviour, but all share one selection
 * mode.
 */
// Shelf screen: filter lists for book type, book source and read progress, upload of picked
// files, and release of the service bindings when the fragment is destroyed.
class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(R.layout.fragment_shelf),
    View.OnClickListener {

    companion object {
        /**
         * The file-picker launch in the more menu and the check in onActivityResult both use the
         * literal 100, not this constant, so changing it here alone changes neither.
         */
        private const val CHOOSE_FILE_REQUEST = 100
    }

    /**
     * Stays null until a getBookNum request returns code 1. Once set, getBookNum draws the chips
     * from it at once and refreshes it in the background instead of showing the loading view.
     */
    private var shelfBookNum: ShelfBookNum? = null
    /**
     * Set by serviceConnection and cleared on disconnect. Every use goes through a safe call, so
     * cancelling or stopping an upload does nothing while the service is not connected.
     */
    var uploadBinder: UploadBookService.UploadBinder? = null
    /**
     * Set by downloadServiceConnection. Pause, start and delete requests from the grid and from
     * the downloading dialog are silently skipped while it is null.
     */
    private var downloadBinder: DownloadService.DownloadBinder? = null
    /**
     * Holds the dialog most recently created by downloadFile. downloadListener sends progress to
     * it while it is visible, and on completion it uses the book and path the dialog holds to open
     * the file.
     */
    private var downloadingDialog: DownloadingProgressDialog? = null
    /**
     * The upload connection sets this once its binder arrives. The download connection sets
     * isBindDownloadService.
     */
    private var isBindService = false
    /**
     * Set only in downloadServiceConnection.onServiceConnected, so onDestroy unbinds the download
     * service only if a connection was ever reported.
     */
    private var isBindDownloadService = false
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
    /**
     * Makes the first change of filterShow, open or close, trigger getBookNum; later toggles do
     * not reload the counts.
     */
    private var filterInit = false
    /**
     * True when any of bookType, readProgressType or bookFrom differs from its "all" value.
     * orderType is not part of this check.
     */
    var hasFilter = ObservableBoolean(false)
    /**
     * 文件夹名称
     */
    var shelfFolderName = ObservableField<String>()
    /**
     * 选中数量
     */
    var selectCount = ObservableInt(0)
    /**
     * Cached folder list for the folder popup. Null makes the next llFolder tap fetch it, and
     * RefreshBookFolderLiveData resets it to null.
     */
    var shelfFolders: ArrayList<ShelfFolder>? = null
    /**
     * An empty string selects all types. The initializer reads the saved value without running the
     * setter. Only the chip taps in initFilter assign it, and each assignment recomputes hasFilter
     * and saves the value. For example, tapping the chip with value "pdf" makes hasFilter true and
     * stores "pdf".
     */
    var bookType: String = SettingManager.BookFilter.getBookType() ?: ""
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveBookType(bookType)
        }
    /**
     * The setter only persists the value. Sorting does not count as a filter, so hasFilter is not
     * touched.
     */
    var orderType: String = SettingManager.BookFilter.getOrderType() ?: "" //排序类型
        private set(value) {
            field = value
            SettingManager.BookFilter.saveOrderType(orderType)
        }

    /**
     * -1 means every progress. Values 0, 1 and 2 match the chip values built in initFilter, and
     * readProgressCheckIndex is found by comparing against them.
     */
    var readProgressType: Int = SettingManager.BookFilter.getReadProgressType()
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveReadProgressType(readProgressType)
        }

    /**
     * An empty string means every source. The other accepted values are the chip values "local"
     * and "network".
     */
    var bookFrom: String = SettingManager.BookFilter.getBookFrom() ?: ""
        private set(value) {
            field = value
            checkHasFilter()
            SettingManager.BookFilter.saveBookFrom(bookFrom)
        }
    /**
     * Folder id read from the saved folder in initData and sent with each getBookNumGroup request,
     * so the counts belong to the current folder.
     */
    var classId = ObservableInt()

    // Keeps the uploading items in the shelf list in step with the upload service.
    private val uploadBookListener = object : UploadBookService.UploadBookListener {
        // A retry reuses the existing row found by uriString and only clears its failed flag. An
        // unseen URI gets a new row at the top. Each adapter notification is launched on
        // Dispatchers.Main through lifecycleScope, so the UI call runs on the main thread
        // whichever thread the service calls from.
        override fun onStart(
            uriString: String,
            fileName: String,
            fileType: String,
            from: String
        ) {
            // indexOfFirst gives -1 when no uploading row has this URI, and the elvis gives the
            // same -1 when the grid has no models yet.
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                (binding.recyclerView.models?.get(i) as? UploadingBook)?.failed = false
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(i)
                }
            } else {
                // The upload source is stored only on rows created here. The tap-to-retry path
                // later passes it back to UploadBookService.
                val item = UploadingBook(uriString, fileName, "", fileType, from = from)
                binding.recyclerView.mutable.add(0, item)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemInserted(0)
                }
            }
        }

        // The model keeps sizes and speed as Int, so every Long from the service is narrowed with
        // toInt before onBind formats it.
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
                // Progress for a URI without a row creates the row itself, so the upload still
                // appears when this listener never saw onStart for it.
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

        // The row is removed and the shelf is reloaded, so the finished upload comes back as a
        // ShelfBook row. The reload runs even when no matching row was found.
        override fun onSuccess(uriString: String) {
            val i = binding.recyclerView.models?.indexOfFirst { it is UploadingBook && it.uriString == uriString } ?: -1
            if (i != -1) {
                binding.recyclerView.mutable.removeAt(i)
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemRemoved(i)
                }
            }
            binding.pageRefresh.autoRefresh()
        }

        // The failed flag makes onBind hide the speed panel and show failedMsg. A tap on the row
        // then offers a re-upload instead of a cancel.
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

        // onBind loads the cover with Glide only when this string is not blank; otherwise the
        // cover view stays gone.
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

        // Unlike onSuccess, a cancel only removes the row and does not reload the shelf.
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

    /**
     * isBindService is set only when a binder actually arrives. Registering uploadBookListener
     * here is what routes the service callbacks into the grid.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the binder is cleared. isBindService stays true, so onDestroy still calls
            // unBind for this connection.
            uploadBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindService = true
            uploadBinder = service as? UploadBookService.UploadBinder
            uploadBinder?.registerUploadListener(uploadBookListener)
        }

    }

    /**
     * Every callback except onWaiting finds its row by comparing the URL with a ShelfBook's
     * attach.a_location; onWaiting matches a DownloadFile's url. The listener changes status,
     * downloading and size fields and then redraws one row. The status values follow the code
     * table noted above onBind.
     */
    private val downloadListener = object : DownloadService.DownloadListener {
        override fun onProgress(url: String, downloadSize: Long, totalSize: Long, speed: String) {
            // The progress dialog is updated only while it is visible. The grid row below is
            // updated in any case.
            if (downloadingDialog != null && downloadingDialog!!.isVisible) {
                downloadingDialog!!.updateProgress(url, downloadSize, totalSize, speed)
            }
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                // Setting downloading makes onBind switch the row from the source label to the
                // speed panel. The sizes feed the "downloaded / total" text.
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                item?.downloadedSize = downloadSize
                item?.downloading = true
                item?.fileSize = totalSize
                item?.status = 6
                item?.speed = speed
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        override fun onCompleted(url: String) {
            // Only a visible dialog leads to opening the book. A download that finishes after its
            // dialog was closed just marks the row as downloaded.
            if (downloadingDialog != null && downloadingDialog!!.isVisible) {
                downloadingDialog!!.dismissAllowingStateLoss()
                openLocalBook(downloadingDialog!!.bookShelfBook, downloadingDialog!!.bookPath)
            }
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
                it is ShelfBook && it.attach?.a_location == url
            }
            if (index != -1) {
                val item = binding.recyclerView.models?.get(index) as? ShelfBook
                // With downloading false, onBind shows the source label again. isDownload records
                // that the local file is now present.
                item?.downloading = false
                item?.isDownload = true
                lifecycleScope.launch(Dispatchers.Main) {
                    binding.recyclerView.adapter?.notifyItemChanged(index)
                }
            }
        }

        // Status 4 shows the start label in white until the first progress callback moves the row
        // to 6.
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

        // downloading is left unchanged, so a row that was downloading keeps its speed panel and
        // shows the failure text in red.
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

        // Only the downloading flag is cleared. The status keeps its last value and is not
        // displayed once the panel is hidden.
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

        // Status 2 hides the speed text and shows the paused label.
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

        // Status 8 is not one of the cases in onBind, so the row falls into the else branch there
        // and its status text is hidden.
        override fun onWaiting(url: String) {
            val index = binding.recyclerView.models.orEmpty().indexOfFirst {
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

    /**
     * Mirrors serviceConnection for the download service: isBindDownloadService is set only when a
     * binder arrives, and registering downloadListener here starts the row updates.
     */
    private val downloadServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            downloadBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindDownloadService = true
            downloadBinder = service as? DownloadService.DownloadBinder
            downloadBinder?.registerDownloadListener(downloadListener)
        }
    }

    /**
     * Example: bookType "", readProgressType 1 and bookFrom "" give true, because only the
     * progress filter differs from its "all" value.
     */
    private fun checkHasFilter() {
        hasFilter.set(bookType != "" || readProgressType != -1 || bookFrom != "")
    }

    /**
     * checkedAll(false) clears every row through the adapter. onSelectCount with 0 then resets the
     * counters, and on an empty grid 0 equals modelCount, so selectAll ends up true.
     */
    private fun unSelectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(false)
        onSelectCount(0, binding.recyclerView.bindingAdapter.modelCount)
    }

    /**
     * Both branches store count. selectAll becomes true exactly when every model is counted; for
     * example, 4 of 4 gives true and 3 of 4 gives false.
     */
    private fun onSelectCount(count: Int, totalCount: Int) {
        if (count == 0) {
            this.selectCount.set(0)
        } else {
            this.selectCount.set(count)
        }
        selectAll.set(count == totalCount)
    }

    /**
     * Every model is marked checked, and the counters are set to the full model count so selectAll
     * reads true.
     */
    private fun selectAll() {
        binding.recyclerView.bindingAdapter.checkedAll(true)
        onSelectCount(
            binding.recyclerView.bindingAdapter.modelCount,
            binding.recyclerView.bindingAdapter.modelCount
        )
    }

    //删除
    fun delete(books: ArrayList<ShelfBook>) {
        // DeleteBooks receives the books and this fragment and runs inside the scope that
        // scopeLoading provides.
        scopeLoading {
            DeleteBooks(books, this@ShelfFragment)(this)
        }
    }

    /**
     * Wires the search field. The IME search key and a debounced text watcher both reload the
     * shelf.
     */
    override fun initListener() {
        binding.ivClearText.setOnClickListener {
            binding.etContent.setText("")
        }
        // On the IME search key, blank text calls loadShelfBooks2, and only if that fails does it
        // fall back to a pull-to-refresh. Non-blank text goes straight to the refresh. Both
        // fallbacks leave edit mode. Returning false does not consume the action, so the editor's
        // default handling still runs.
        binding.etContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (binding.etContent.text.toString().isBlank()) {
                    scopeNetLife {
                        loadShelfBooks2(this)

                    }.catch {
                        binding.pageRefresh.autoRefresh()
                        if (binding.recyclerView.bindingAdapter.toggleMode) {
                            binding.recyclerView.bindingAdapter.toggle()
                        }

                    }
                } else {
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
            }
            return@setOnEditorActionListener false
        }

        // skipInitialValue avoids a reload when the watcher attaches. The map step shows or hides
        // the clear button on every keystroke, before the debounce.
        binding.etContent.textChanges()
            .skipInitialValue()
            .map {
                if (it.isEmpty()) binding.ivClearText.gone() else binding.ivClearText.visible()
                it.toString().trim()
            }
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeTo { content ->
                if (content.isBlank()) {
                    scopeNetLife {
                        loadShelfBooks4(this)
                    }.catch {
                        binding.pageRefresh.autoRefresh()
                        if (binding.recyclerView.bindingAdapter.toggleMode) {
                            binding.recyclerView.bindingAdapter.toggle()
                        }
                    }

                } else {
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
            }
    }

    override fun initView() {
        // The retry action of the loading view runs getBookNum again. This is the only recovery
        // after the first counts request fails.
        binding.loadingView.setListener {
            getBookNum()
        }
    }

    override fun initData() {
        // The binders arrive later, in the connection callbacks, so uploadBinder and
        // downloadBinder may still be null while the rest of initData runs.
        UploadBookService.bind(context, serviceConnection)
        DownloadService.bind(context, downloadServiceConnection)
        binding.v = this
        // Reads the saved folder, publishes its name and id, and then loads the shelf once. The
        // empty catch discards any failure of this first load.
        execute {
            SettingManager.BookFilter.getBookFolder().run {
                shelfFolderName.set(mc_name)
                classId.set(mc_id)
            }
            scopeNetLife {
                loadShelfBooks(this)
            }.catch { }
        }
        // The keyboard follows the search bar: it is shown when searchShow turns true and hidden
        // when it turns false.
        searchShow.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (searchShow.get()) {
                    KeyboardUtils.showSoftInput(binding.etContent)
                } else {
                    KeyboardUtils.hideSoftInput(binding.etContent)
                }
            }
        })
        filterShow.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (!filterInit) {
                    filterInit = true
                    getBookNum()
                }
            }
        })
        // The property initializers read the saved filters without running their setters, so
        // hasFilter has to be computed once here.
        checkHasFilter()
        RefreshShelfLiveData.get().observeInFragment(this) {
            // Any shelf-refresh event leaves edit mode, reloads the list and reloads the counts.
            refreshBooksAndNum()
        }
        RefreshBookFolderLiveData.get().observeInFragment(this) {
            // Clearing the cache also makes the next folder popup fetch the list again if this
            // reload does not fill it.
            shelfFolders = null
            scopeNetLife {
                loadShelfFolders(this@ShelfFragment)
            }
        }
        // Moves the book whose reading progress changed to the top of the shelf
        ReadProgressUpdateLiveData.get().observeInFragment(this) { bookId ->
            if (binding.recyclerView.models != null) {
                // Collections.swap exchanges the two positions instead of moving one item. For
                // example, the book at 5 goes to 0 and the previous first book goes to 5.
                // Assigning models again redraws the grid.
                val list = binding.recyclerView.models ?: mutableListOf()
                val index = list.indexOfFirst {
                    if (it is ShelfBook) {
                        it.bookid == bookId
                    } else {
                        false
                    }
                }
                if (index != -1 && index != 0) {
                    Collections.swap(list, 0, index)
                    binding.recyclerView.models = list
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
        LoginLiveData.get().observeInFragment(this) {
            // A login event only refreshes the list; the cached counts stay as they were.
            binding.pageRefresh.autoRefresh()
        }
        // The column count is the screen width divided by 120 dp, with a minimum of 3. For
        // example, 1080 px at density 3 gives 1080 / 360 = 3, and 1600 px at density 2 gives 1600
        // / 240 = 6.
        val span = if (CommonUtils.getScreenWidth() / dp2Px(120) <= 3) {
            3
        } else {
            CommonUtils.getScreenWidth() / dp2Px(120)
        }
        binding.recyclerView.grid(span).setup {
            // Each model class gets its own layout, so itemViewType in onBind and onClick tells
            // ShelfBook, UploadingBook and DownloadFile rows apart.
            addType<ShelfBook>(R.layout.adapter_import_file_item)
            addType<UploadingBook>(R.layout.adapter_uploading_book_item)
            addType<DownloadFile>(R.layout.adapter_download_file_book_item)
            // Download status codes: 1 completed, 2 paused, 4 not started, 6 running, 7 failed
            onBind {
                when (itemViewType) {
                    R.layout.adapter_import_file_item -> {
                        val binding = getBinding<AdapterImportFileItemBinding>()
                        val model = getModel<ShelfBook>()
                        // Only a downloading shelf book shows the speed panel; otherwise the
                        // source label is visible instead.
                        if (model.downloading) {
                            binding.llSpeed.visible()
                            binding.tvFrom.gone()
                            // A known total size shows "downloaded / total" on two lines. Status 1
                            // below overwrites it with the total alone.
                            if (model.fileSize != 0L) {
                                binding.tvSize.text =
                                    "${FileUtils.byte2FitMemorySize(model.downloadedSize)}\n${FileUtils.byte2FitMemorySize(model.fileSize)}"
                            }
                            when (model.status) {
                                1 -> {
                                    binding.tvSize.text =
                                        FileUtils.byte2FitMemorySize(model.fileSize)
                                    binding.tvSpeed.gone()
                                    binding.tvDownloadStatus.visible()
                                    binding.tvDownloadStatus.text = "下载完成\n点击上传"
                                }
                                4 -> {
                                    binding.tvDownloadStatus.visible()
                                    binding.tvDownloadStatus.text = "开始下载"
                                    binding.tvDownloadStatus.setTextColor(this@ShelfFragment.colorInt(R.color.white))
                                }
                                2 -> {
                                    binding.tvDownloadStatus.visible()
                                    binding.tvDownloadStatus.text = "下载\n已暂停"
                                    binding.tvSpeed.text = ""
                                    binding.tvSpeed.gone()
                                    binding.tvDownloadStatus.setTextColor(
                                        this@ShelfFragment.colorInt(
                                            R.color.white
                                        )
                                    )
                                }
                                6 -> {
                                    binding.tvDownloadStatus.text = "下载中..."
                                    binding.tvDownloadStatus.visible()
                                    binding.tvSpeed.visible()
                                    binding.tvSpeed.text = model.speed
                                }
                                7 -> {
                                    binding.tvDownloadStatus.visible()
                                    binding.tvDownloadStatus.text =
                                        "下载失败"
                                    binding.tvDownloadStatus.setTextColor(this@ShelfFragment.colorInt(com.melmezo.core.R.color.red))
                                }
                                else -> {
                                    binding.tvDownloadStatus.gone()
                                    binding.tvDownloadStatus.text = ""
                                }
                            }
                        } else {
                            binding.llSpeed.gone()
                            binding.tvFrom.visible()
                        }
                    }
                    // DownloadFile rows never show a cover. The type label is the file extension
                    // upper-cased with Locale.ENGLISH, so the result does not depend on the device
                    // language.
                    R.layout.adapter_download_file_book_item -> {
                        val binding = getBinding<AdapterDownloadFileBookItemBinding>()
                        val model = getModel<DownloadFile>()
                        binding.ivCover.gone()
                        binding.tvFilename.text = model.filename
                        binding.tvType.text =
                            FileUtils.getFileExtension(model.filename).uppercase(Locale.ENGLISH)
                        // A file size of 0 leaves tvSize unchanged, so the text depends on what
                        // the reused view last held unless the status case sets it.
                        if (model.fileSize != 0L) {
                            binding.tvSize.text =
                                "${FileUtils.byte2FitMemorySize(model.downloadedSize)}\n${FileUtils.byte2FitMemorySize(model.fileSize)}"
                        }
                        when (model.status) {
                            1 -> {
                                binding.tvSize.text = FileUtils.byte2FitMemorySize(model.fileSize)
                                binding.tvSpeed.gone()
                                binding.tvDownloadStatus.visible()
                                binding.tvDownloadStatus.text = "下载完成\n点击上传"
                            }
                            4 -> {
                                binding.tvDownloadStatus.visible()
                                binding.tvDownloadStatus.text = "开始下载"
                                binding.tvDownloadStatus.setTextColor(this@ShelfFragment.colorInt(R.color.white))
                            }
                            2 -> {
                                binding.tvDownloadStatus.visible()
                                binding.tvDownloadStatus.text = "下载\n已暂停"
                                binding.tvSpeed.text = ""
                                binding.tvSpeed.gone()
                                binding.tvDownloadStatus.setTextColor(this@ShelfFragment.colorInt(R.color.white))
                            }
                            6 -> {
                                binding.tvDownloadStatus.text = "下载中..."
                                binding.tvDownloadStatus.visible()
                                binding.tvSpeed.visible()
                                binding.tvSpeed.text = model.speed
                            }
                            7 -> {
                                binding.tvDownloadStatus.visible()
                                binding.tvDownloadStatus.text = "下载失败"
                                binding.tvDownloadStatus.setTextColor(this@ShelfFragment.colorInt(com.melmezo.core.R.color.red))
                            }
                            else -> {
                                binding.tvDownloadStatus.gone()
                                binding.tvDownloadStatus.text = ""
                            }
                        }
                    }
                    R.layout.adapter_uploading_book_item -> {
                        val binding = getBinding<AdapterUploadingBookItemBinding>()
                        val model = getModel<UploadingBook>()
                        // A blank cover hides the image, so rows keep no image from a recycled
                        // view.
                        if (model.cover.isNullOrBlank()) {
                            binding.ivCover.gone()
                        } else {
                            GlideUtils.load(context, model.cover, binding.ivCover)
                            binding.ivCover.visible()
                        }
                        binding.tvFilename.text = model.fileName
                        binding.tvType.text =
                            model.fileType?.uppercase(Locale.ENGLISH)
                        // A failed row shows only the failure message. Otherwise the speed panel
                        // is shown, and a size or speed of 0 is rendered as empty text rather than
                        // "0".
                        if (model.failed) {
                            binding.llSpeed.gone()
                            binding.tvFailedInfo.visible()
                            binding.tvFailedInfo.text = model.failedMsg
                        } else {
                            binding.llSpeed.visible()
                            binding.tvFailedInfo.gone()
                            if (model.size != 0) {
                                binding.tvSize.text =
                                    "${FileUtils.byte2FitMemorySize(model.uploadSize)}\n${FileUtils.byte2FitMemorySize(model.size)}"
                            } else {
                                binding.tvSize.text = ""
                            }
                            if (model.uploadSizePerS != 0) {
                                binding.tvSpeed.text =
                                    "${FileUtils.byte2FitMemorySize(model.uploadSizePerS)}/s"
                            } else {
                                binding.tvSpeed.text = ""
                            }
                        }
                    }
                }
            }
            // The menu has three actions when the book has an attachment whose file exists at the
            // ImportFileUtils path, and two otherwise. ShelfItemSelectListener receives the book,
            // the fragment, the adapter and the clicked holder, so it can act on this row.
            onClick(R.id.ivMore) {
                val mode = getModel<ShelfBook>()
                val parentActivity = context
                val actions = if (mode.attach != null) {
                    val ta = File(
                        ImportFileUtils.getBookUrl(
                            mode.type,
                            mode.attach?.a_checkCode
                        )
                    )
                    if (ta.exists()) {
                        arrayOf("修改封面", "仅删除本地文件", "删除本地文件并从书架移除")
                    } else {
                        arrayOf("修改封面", "从书架移除")
                    }
                } else {
                    arrayOf("修改封面", "从书架移除")
                }
                XPopup.Builder(parentActivity)
                    .atView(findView(R.id.ivMore))
                    .isDestroyOnDismiss(true)
                    .isDarkTheme(SettingManager.isNightMode())
                    .hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode())
                    .isLightNavigationBar(SettingManager.isNightMode())
                    .asBottomList(
                        "",
                        actions,
                        ShelfItemSelectListener(
                            mode,
                            this@ShelfFragment,
                            this@setup,
                            this@onClick
                        )
                    )
                    .show()
            }
            // Handles taps by row type. Outside edit mode each type opens its own action; in edit
            // mode every type just flips its checked state.
            onClick(R.id.item) {
                if (itemViewType == R.layout.adapter_uploading_book_item) {
                    if (!toggleMode) {
                        val model = getModel<UploadingBook>()
                        // After a confirmed retry the old row is removed. The service's onStart
                        // then finds no row for the URI and inserts a fresh one at the top.
                        if (model.failed) {
                            XPopup.Builder(context)
                                .isDarkTheme(SettingManager.isNightMode())
                                .asConfirm("提示", "是否重新上传？") {
                                    UploadBookService.uploadBook(
                                        context,
                                        model.uriString,
                                        model.fileName,
                                        model.from ?: ""
                                    )
                                    mutable.removeAt(layoutPosition)
                                    notifyItemRemoved(layoutPosition)
                                }
                                .show()
                        } else {
                            XPopup.Builder(context)
                                .isDarkTheme(SettingManager.isNightMode())
                                .asConfirm("提示", "是否取消上传？") {
                                    // The row stays until the service reports onCancel, which
                                    // removes it.
                                    uploadBinder?.stopUploading(model.uriString)
                                }
                                .show()
                        }
                    } else {
                        val model = getModel<UploadingBook>()
                        val checkedNow = model.checked
                        // This handler is registered only for R.id.item, so toggle is always the
                        // opposite of the current checked state.
                        val toggle = if (it == R.id.item) {
                            !checkedNow
                        } else {
                            checkedNow
                        }
                        setChecked(layoutPosition, toggle)
                    }
                } else if (itemViewType == R.layout.adapter_download_file_book_item) {
                    if (!toggleMode) {
                        val model = getModel<DownloadFile>()
                        when (model.status) {
                            // A finished download is uploaded from localPath/filename as a file
                            // URI with the "network" source, and its row is removed. If the file
                            // is gone, only a toast appears.
                            1 -> {
                                XPopup.Builder(context)
                                    .isDarkTheme(SettingManager.isNightMode())
                                    .asConfirm("提示", "是否上传图书到书架？") {
                                        val file = File(model.localPath, model.filename)
                                        if (file.exists()) {
                                            UploadBookService.uploadBook(
                                                context,
                                                Uri.fromFile(file).toString(),
                                                file.name,
                                                "network"
                                            )
                                            mutable.removeAt(layoutPosition)
                                            notifyItemRemoved(layoutPosition)
                                        } else {
                                            ToastUtils.showShort("下载文件不存在，请删除重新下载")
                                        }
                                    }
                                    .show()
                            }
                            // The running download offers pause or cancel. Both go through
                            // downloadBinder and do nothing while it is null.
                            6 -> {
                                XPopup.Builder(context)
                                    .asBottomList(
                                        "",
                                        arrayOf("暂停下载", "取消下载")
                                    ) { position, text ->
                                        when (position) {
                                            0 -> {
                                                downloadBinder?.pause(model.url, model.filename)
                                            }
                                            1 -> {
                                                downloadBinder?.delete(model.url, model.filename)
                                            }
                                        }
                                    }
                                    .show()
                            }
                            else -> {
                                // Every status other than 1 and 6 offers start or cancel for the
                                // same URL and file name.
                                XPopup.Builder(context)
                                    .asBottomList(
                                        "",
                                        arrayOf("开始下载", "取消下载")
                                    ) { position, text ->
                                        when (position) {
                                            0 -> {
                                                downloadBinder?.start(model.url, model.filename)
                                            }
                                            1 -> {
                                                downloadBinder?.delete(model.url, model.filename)
                                            }
                                        }
                                    }
                                    .show()
                            }
                        }
                    } else {
                        val model = getModel<DownloadFile>()
                        val checkedNow = model.checked
                        val toggle = if (it == R.id.item) {
                            !checkedNow
                        } else {
                            checkedNow
                        }
                        setChecked(layoutPosition, toggle)
                    }
                } else if (!toggleMode && it == R.id.item) {
                    val model = getModel<ShelfBook>()
                    // Web books open the source chooser. Its delete listener removes the row
                    // directly, and the other listeners receive the book and this holder.
                    if (model.type == "web") {
                        val dialog = ChooseSourceDialog.newInstance(model)
                        dialog.setOriginLinkListener(ShelfChooseSourceOpener(this, model))
                        dialog.setDeleteBookListener {
                            mutable.removeAt(layoutPosition)
                            notifyItemRemoved(layoutPosition)
                        }
                        dialog.setContinueListener(ShelfChooseSourceReader(model, this))
                        dialog.setListener(ShelfChooseSourceListener(model, this, this@ShelfFragment))
                        this@ShelfFragment.showDialogFragment(dialog)
                    } else {
                        // A local file opens only when okdownload holds no breakpoint for it or
                        // the database row has status 1. Otherwise the download starts or resumes.
                        // For example, a file that exists with breakpoint info and a stored status
                        // of 6 goes to downloadFile, and a file that does not exist always does.
                        var url: String? = null
                        val file =
                            File(ImportFileUtils.getBookUrl(model.type, model.attach?.a_checkCode))
                        val downloadInfo = model.attach?.a_location ?: ""
                        val saveDir = file.parentFile?.path ?: ""
                        val info = StatusUtil.getCurrentInfo(downloadInfo, saveDir, file.name)
                        val downloadFileByUrl =
                            appDb.downloadFileDao.getDownloadFileByUrl(
                                model.attach?.a_location ?: ""
                            )
                        if (file.exists()) {
                            // An unfinished breakpoint means the local file is still partial
                            if (info == null || downloadFileByUrl?.status == 1) {
                                val path = file.path
                                openLocalBook(model, path)
                            } else {
                                // Both branches produce a_location itself, with null when it is
                                // null. downloadFile then turns null into an empty URL.
                                url = if (model.attach?.a_location == null) {
                                    null
                                } else {
                                    model.attach?.a_location
                                }
                                downloadFile(model, url, file)
                            }
                        } else {
                            url = if (model.attach?.a_location == null) {
                                null
                            } else {
                                model.attach?.a_location
                            }
                            downloadFile(model, url, file)
                        }
                    }
                } else {
                    // Reached in edit mode, or for a click that is not on R.id.item. The row's
                    // checked state is flipped.
                    val model = getModel<ShelfBook>()
                    val checkedNow = model.checked
                    val toggle = if (it == R.id.item) {
                        !checkedNow
                    } else {
                        checkedNow
                    }
                    setChecked(layoutPosition, toggle)
                }
            }
            // Each checked change is written into the model and redrawn. The counters are then
            // recomputed from the adapter's checkedCount, so selectAll becomes true once every
            // model is checked, whatever its type.
            onChecked { position, checked, allChecked ->
                when (getModel<Any>(position)) {
                    is UploadingBook -> {
                        val uploadingBook = getModel<UploadingBook>(position)
                        uploadingBook.checked = checked
                        uploadingBook.notifyChange()
                        selectCount.set(checkedCount)
                        selectAll.set(checkedCount == modelCount)
                    }
                    is ShelfBook -> {
                        val shelfBook = getModel<ShelfBook>(position)
                        shelfBook.checked = checked
                        shelfBook.notifyChange()
                        selectCount.set(checkedCount)
                        selectAll.set(checkedCount == modelCount)
                    }
                    is DownloadFile -> {
                        val downloadFile = getModel<DownloadFile>(position)
                        downloadFile.checked = checked
                        downloadFile.notifyChange()
                        selectCount.set(checkedCount)
                        selectAll.set(checkedCount == modelCount)
                    }
                }
            }
            // edit follows the adapter's mode. Each row's visible flag, which onBind uses for the
            // check box, is set to match it.
            onToggle { position, toggleMode, isEdit ->
                edit.set(toggleMode)
                when (getModel<Any>(position)) {
                    is ShelfBook -> {
                        val shelfBook = getModel<ShelfBook>(position)
                        shelfBook.visible = toggleMode
                        shelfBook.notifyChange()
                    }
                    is UploadingBook -> {
                        val uploadingBook = getModel<UploadingBook>(position)
                        uploadingBook.visible = toggleMode
                        uploadingBook.notifyChange()
                    }
                    is DownloadFile -> {
                        val downloadFile = getModel<DownloadFile>(position)
                        downloadFile.visible = toggleMode
                        downloadFile.notifyChange()
                    }
                }
            }
        }
        binding.pageRefresh.apply {
            // post waits until the refresh layout is attached. InitDataRefreshCoroutine then runs
            // inside the refresh scope. A NoCacheException reaches showError with true, and any
            // other error reaches the one-argument form. autoRefresh(0) starts the first load with
            // no delay, and observerData registers its observers right after that first refresh
            // starts.
            post {
                onRefresh {
                    scope {
                        InitDataRefreshCoroutine(this@ShelfFragment, this@onRefresh)(this)
                    }.catch { error ->
                        handleError(error)
                        if (error is NoCacheException) {
                            showError(
                                error,
                                true
                            )
                        } else {
                            showError(error)
                        }
                    }
                }.autoRefresh(0)
                observerData()
            }
        }
    }

    private fun observerData() {
        RebindBookLiveData.get().observeInFragment(this, {
            binding.pageRefresh.autoRefresh()
        })
        BookCoverChangeLiveData.get().observeInFragment(this, {
            // The event's first value is a book id and its second is the new cover. Only the
            // nested book's cover changes before the row is redrawn.
            val list = binding.recyclerView.models ?: mutableListOf()
            val index = list.indexOfFirst { field -> field is ShelfBook && field.bookid == it.first }
            if (index != -1) {
                (list[index] as ShelfBook).book?.cover = it.second
                binding.recyclerView.bindingAdapter.notifyItemChanged(index)
            }
        })

        ChangeSourceLinkLiveData.get().observeInFragment(this, {
            // Despite its name, index holds the matching ShelfBook. Its web_url is replaced by the
            // source's chapter_url, and no redraw is requested.
            val index = binding.recyclerView.models?.filterIsInstance<ShelfBook>()?.firstOrNull { field -> field.bookid == it.first }
            if (index != null) {
                index.web_url = (it.second as BookSource).chapter_url
            }
        })

        ChangeBookSourceLiveData.get().observeInFragment(this, {
            binding.pageRefresh.autoRefresh()
        })
        // 浏览历史
        WebRecordUpdateLiveData.get().observeInFragment(this, {
            if (binding.recyclerView.models != null) {
                val list = binding.recyclerView.models ?: mutableListOf()
                // Stores the new chapter_url and then swaps the book to the top, with the same
                // swap rule as the read-progress observer.
                val index = list.indexOfFirst { field -> field is ShelfBook && field.bookid == it.first }
                if (index != -1) {
                    (list[index] as ShelfBook).chapter_url = (it.second as String)
                    if (index != 0) {
                        Collections.swap(list, 0, index)
                        binding.recyclerView.models = list
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            }
        })
    }

    /**
     * Rewrites the source codes "local" and "network" in place into display labels. Web books
     * always count as downloaded. Other books are flagged only when the local file exists; for
     * example, an epub whose file is missing keeps its previous isDownload value.
     */
    internal fun initShelfBook(list: List<ShelfBook>) {
        list.forEach {
            when (it.from) {
                "local" -> it.from = "本地上传"
                "network" -> it.from = "网络资源"
            }
            if (it.type != "web") {
                if (File(ImportFileUtils.getBookUrl(it.type, it.attach?.a_checkCode)).exists()) it.isDownload = true
            } else it.isDownload = true
        }
    }

    /**
     * 拉取书籍数量分组信息
     */
    private fun getBookNum() {
        // The first call shows the loading view and, on code 1, caches the counts, draws the chips
        // and hides the view. Any failure goes to NetConfig's error handler and to the loading
        // view, whose retry calls this method again. Code -10001 also posts a login failure before
        // it throws.
        if (shelfBookNum == null) {
            scopeNetLife {
                binding.loadingView.showLoading()
                val request = Api.getBookNumGroup(classId.get())
                // A uid already in the request map is kept. The user's uid is added only when the
                // map has none and the user's uid is not blank.
                if (!request.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    request["uid"] = UserDataHelper.instance.uid
                }
                request["app_version"] = "13.7"
                request["platform"] = "android"
                request["appid"] = "com.ixmefen.browser"
                request["channel"] = ChannelUtils.getChannel()
                request["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                request["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    setCacheMode(CacheMode.REQUEST_THEN_READ)
                    // Both paths use the same cache key "book_num", which does not include
                    // classId, so a cached reply holds the counts of whichever folder last
                    // succeeded.
                    setCacheKey("book_num")
                    tag("book_num")
                    json(request)
                }.await()
                // The JSON is parsed on Dispatchers.IO, and the code is checked back in the
                // calling scope.
                val response = withContext(Dispatchers.IO) {
                    Gson().fromJson<BaseResponse<ShelfBookNum>>(body, object : TypeToken<BaseResponse<ShelfBookNum>>() {}.type)
                }
                when (response.code) {
                    1 -> {
                        shelfBookNum = response.data
                        initFilter(shelfBookNum!!)
                        binding.loadingView.hideLoading()
                    }
                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    else -> {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }.catch {
                NetConfig.errorHandler.onError(it)
                binding.loadingView.showError("加载失败：${it.message}")
            }
        } else {
            // With cached counts the chips appear at once, and the request below refreshes them
            // without the loading view. There is no catch block on this path.
            initFilter(shelfBookNum!!)

            scopeNetLife {
                val request = Api.getBookNumGroup(classId.get())
                if (!request.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                    request["uid"] = UserDataHelper.instance.uid
                }
                request["app_version"] = "13.7"
                request["platform"] = "android"
                request["appid"] = "com.ixmefen.browser"
                request["channel"] = ChannelUtils.getChannel()
                request["open_udid"] = DeviceUtils.getAndroidID()
                // request stays valid for 12 hours
                request["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                val body = Post<String>(API.BASE_URL) {
                    setCacheMode(CacheMode.REQUEST_THEN_READ)
                    setCacheKey("book_num")
                    tag("book_num")
                    json(request)
                }.await()
                val response = withContext(Dispatchers.IO) {
                    Gson().fromJson<BaseResponse<ShelfBookNum>>(body, object : TypeToken<BaseResponse<ShelfBookNum>>() {}.type)
                }
                when (response.code) {
                    1 -> {
                        shelfBookNum = response.data
                        initFilter(shelfBookNum!!)
                    }
                    -10001 -> {
                        LoginFailureLiveData.get().postValue(true)
                        throw ServerException(response.code, response.msg)
                    }
                    else -> {
                        throw ServerException(response.code, response.msg)
                    }
                }
            }
        }

    }

    /**
     * 打開本地書籍
     */
    private fun openLocalBook(shelfBook: ShelfBook, path: String) {
        // Chooses the reader by file extension. PDF goes to PdfViewActivity. MOBI, AZW3 and AZW
        // are read through an epub copy stored at the epub path for the same check code. Every
        // other extension is handed to ShelfOpenLocalBookDb on a background call.
        val file = File(path)
        // 判断文件类型，epub，mobi，azw，pdf
        if (FileUtils.getFileExtension(file) == "pdf") {
            // 为pdf,用pdfview打开
            PdfViewActivity.start(
                context,
                shelfBook,
                file.path, shelfBook.attach?.a_name
            )
        } else if (FileUtils.getFileExtension(file) == "mobi" || FileUtils.getFileExtension(file) == "azw3" || FileUtils.getFileExtension(file) == "azw") {
            // Inserts a Book row for the original file only when none exists for its path, so
            // opening the same file again does not add duplicates.
            var dbCurBook = appDb.bookDao.getBookByBookUrl(file.path)
            if (dbCurBook == null) {
                dbCurBook = Book(
                    bookUrl = file.path,
                    name = file.name,
                    coverUrl = LocalBook.getCoverPath(file.path),
                    // local book type
                    type = 256
                )
                appDb.bookDao.insert(dbCurBook)
            }
            val epubPath = ImportFileUtils.getBookUrl("epub", shelfBook.attach?.a_checkCode)
            val epubFile = File(epubPath)
            // An existing epub copy gets its own Book row if needed and opens at once. Otherwise
            // ShelfOpenLocalBook runs in the background behind the loading view, and the reader
            // opens only on success.
            if (epubFile.exists()) {
                //已经有转换过的shelfBook了，直接阅读
                if (appDb.bookDao.getBookByBookUrl(epubFile.path) == null) {
                    val epubBook = Book(
                        bookUrl = epubFile.path,
                        name = epubFile.name,
                        coverUrl = LocalBook.getCoverPath(epubFile.path),
                        // local book type
                        type = 256
                    )
                    appDb.bookDao.insert(epubBook)
                }
                context?.let { ctx ->
                    ReadActivity.start(ctx, epubFile.path, shelfBook, false, true)
                }
            } else {
                //需要先转换格式
                execute<Unit> {
                    ShelfOpenLocalBook(shelfBook, file, epubFile).execute()
                }.onStart {
                    showLoadingView()
                }.onSuccess {
                    hideLoadingView()
                    context?.let { ctx ->
                        ReadActivity.start(ctx, epubFile.path, shelfBook, false, true)
                    }
                }.onError {
                    hideLoadingView()
                    ToastUtils.showShort("加载失败：${it.message}")
                }
            }
        } else {
            execute {
                ShelfOpenLocalBookDb(file, this@ShelfFragment, shelfBook).execute()
            }
        }
    }

    /**
     * Starts the service download into the file's parent folder with isImport false, using an
     * empty URL when none is given. It then shows a progress dialog that keeps the book and the
     * path for onCompleted; cancelling that dialog deletes the download through downloadBinder.
     */
    private fun downloadFile(shelfBook: ShelfBook, url: String?, file: File) {
        DownloadService.startDownload(
            context,
            url ?: "", file.name, isImport = false,
            file.parentFile?.path ?: ""
        )
        val path = file.path
        // Each call replaces the previous dialog reference, so downloadListener only reports to
        // the dialog of the latest download.
        downloadingDialog = DownloadingProgressDialog.newInstance(shelfBook, url ?: "", path)
        downloadingDialog?.setListener {
            downloadBinder?.delete(
                url ?: "",
                file.name
            )
        }
        showDialogFragment(downloadingDialog!!)
    }

    /**
     * Leaves edit mode first, then reloads the list, and then reloads the counts with getBookNum.
     */
    internal fun refreshBooksAndNum() {
        if (binding.recyclerView.bindingAdapter.toggleMode) {
            binding.recyclerView.bindingAdapter.toggle()
        }
        binding.pageRefresh.autoRefresh()
        getBookNum()
    }

    /**
     * Builds the three chip lists from the counts. A chip is marked checked when its value equals
     * the current filter. The adapters are created once with singleMode; later calls only replace
     * their models and set the checked chip again. The "all" chips always carry a count of 0.
     */
    private fun initFilter(shelfBookNum: ShelfBookNum) {

        // book type
        val bookTypeList = arrayListOf(
            ShelfFilter("全部类型", "", 0, bookType == ""),
            ShelfFilter("PDF", "pdf", shelfBookNum.count_pdf, bookType == "pdf"),
            ShelfFilter("EPUB", "epub", shelfBookNum.count_epub, bookType == "epub"),
            ShelfFilter("TXT", "txt", shelfBookNum.count_txt, bookType == "txt"),
            ShelfFilter("MOBI", "mobi", shelfBookNum.count_mobi, bookType == "mobi"),
            ShelfFilter("网页", "web", shelfBookNum.count_web, bookType == "web"),
        )
        // Gives -1 if the saved type matches none of the six chip values.
        val bookTypeCheckIndex = bookTypeList.indexOfFirst { it.checked }
        if (binding.rvBookType.adapter == null) {
            binding.rvBookType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    // In singleMode, checking this chip unchecks the previous one. The setter then
                    // saves the value, the shelf reloads and edit mode ends.
                    setChecked(layoutPosition, true)
                    bookType = (getModel<ShelfFilter>()).value
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = bookTypeList
            binding.rvBookType.bindingAdapter.setChecked(bookTypeCheckIndex, true)
        } else {
            binding.rvBookType.bindingAdapter.models = bookTypeList
            binding.rvBookType.bindingAdapter.setChecked(bookTypeCheckIndex, true)
        }


        // book from
        val bookFromList = arrayListOf(
            ShelfFilter("全部来源", "", 0, bookFrom == ""),
            ShelfFilter("本地上传", "local", shelfBookNum.count_local, bookFrom == "local"),
            ShelfFilter("网络资源", "network", shelfBookNum.count_network, bookFrom == "network"),
        )
        val bookFormCheckIndex = bookFromList.indexOfFirst { it.checked }
        if (binding.rvFromType.adapter == null) {
            binding.rvFromType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    setChecked(layoutPosition, true)
                    // Same flow as the type chips, with "" for all sources and "local" or
                    // "network" otherwise.
                    bookFrom = (getModel<ShelfFilter>()).value
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = bookFromList
            binding.rvFromType.bindingAdapter.setChecked(bookFormCheckIndex, true)
        } else {
            binding.rvFromType.bindingAdapter.models = bookFromList
            binding.rvFromType.bindingAdapter.setChecked(bookFormCheckIndex, true)
        }


        // read progress
        val readProgressList = arrayListOf(
            ShelfFilter("全部进度", "-1", 0, readProgressType == -1),
            ShelfFilter("未开始", "0", shelfBookNum.count_over_not, readProgressType == 0),
            ShelfFilter("正在读", "1", shelfBookNum.count_over_progress, readProgressType == 1),
            ShelfFilter("已结束", "2", shelfBookNum.count_over, readProgressType == 2),
        )
        // return@forEachIndexed ends only the current lambda call, so every chip is visited. The
        // index ends at the last checked chip, and at most one chip is checked because the values
        // -1 to 2 are distinct.
        var readProgressCheckIndex = -1
        readProgressList.forEachIndexed { index, filter ->
            if (filter.checked) {
                readProgressCheckIndex = index
                return@forEachIndexed
            }
        }
        if (binding.rvReadProgressType.adapter == null) {
            binding.rvReadProgressType.linear(RecyclerView.HORIZONTAL).dividerSpace(8.dp2Px()).setup {
                singleMode = true
                addType<ShelfFilter>(R.layout.adapter_shelf_filter_item)
                onClick(R.id.item) {
                    setChecked(layoutPosition, true)
                    // The chip value is stored as a string. For example, "-1" becomes -1, which
                    // selects every progress and leaves hasFilter to the other two filters.
                    readProgressType = (getModel<ShelfFilter>()).value.toInt()
                    binding.pageRefresh.autoRefresh()
                    if (binding.recyclerView.bindingAdapter.toggleMode) {
                        binding.recyclerView.bindingAdapter.toggle()
                    }
                }
                onChecked { position, checked, allChecked ->
                    getModel<ShelfFilter>(position).checked = checked
                    getModel<ShelfFilter>(position).notifyChange()
                }
            }.models = readProgressList
            binding.rvReadProgressType.bindingAdapter.setChecked(readProgressCheckIndex, true)
        } else {
            binding.rvReadProgressType.bindingAdapter.models = readProgressList
            binding.rvReadProgressType.bindingAdapter.setChecked(readProgressCheckIndex, true)
        }

    }

    /**
     * Only RESULT_OK is handled. Several picked files arrive in clipData and a single file in
     * data. Each URI is handed to UploadBookService with an empty name and the "local" source, and
     * the service's callbacks then add the rows.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // files picked for upload
                100 -> {
                    val clipData: ClipData? = data?.clipData
                    val fileUris = mutableListOf<Uri>()
                    if (clipData != null) {  // multiple files have been chosen
                        for (i in 0 until clipData.itemCount) {
                            val fileUri: Uri = clipData.getItemAt(i).uri
                            fileUris.add(fileUri)
                        }
                    } else {  // single file has been chosen
                        data?.data?.let { fileUris.add(it) }
                    }

                    fileUris.forEach {
                        context?.let { it1 -> UploadBookService.uploadBook(it1, it.toString(), "", "local") }
                    }
                }
            }
        }
    }

    /**
     * Each listener is unregistered before its service is unbound, and only for connections that
     * reported a binder. super.onDestroy runs last.
     */
    override fun onDestroy() {
        if (isBindService) {
            uploadBinder?.unRegisterUploadListener(uploadBookListener)
            UploadBookService.unBind(context, serviceConnection)
        }
        if (isBindDownloadService) {
            downloadBinder?.unRegisterDownloadListener(downloadListener)
            DownloadService.unBind(context, downloadServiceConnection)
        }

        super.onDestroy()
    }

    override fun onClick(v: View) {
        // Without a context nothing is handled, so the popups below always receive a non-null
        // context.
        val context = context ?: return
        when (v) {
            binding.llShare -> {
                // 分享
                val checkedModels = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                if (checkedModels.isNotEmpty()) {
                    activity?.let { act ->
                        act.showDialogFragment(
                            ShareBooksDialog.newInstance(ArrayList(checkedModels))
                        )
                    }
                }
            }

            binding.llRemoveGroup -> {
                // 移除分组
                scopeLoading {
                    val books = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                    // Books with a null id are sent as an empty string. The common parameters are
                    // added the same way as in getBookNum.
                    val map = Api.changeBookFolder(books.map { it.id ?: "" }, 0)
                    // 公共参数
                    if (!map.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                        map["uid"] = UserDataHelper.instance.uid
                    }
                    map["app_version"] = "13.7"
                    map["platform"] = "android"
                    map["appid"] = "com.ixmefen.browser"
                    map["channel"] = ChannelUtils.getChannel()
                    map["open_udid"] = DeviceUtils.getAndroidID()
                    map["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                    val json = map.netRequestStringApi(this)
                    val response = withContext(Dispatchers.IO) {
                        GSON.fromJson<BaseResponse<Any>>(json, object : TypeToken<BaseResponse<Any>>() {}.type)
                    }
                    // On success the list and the counts reload. On any other code a
                    // ServerException is thrown for scopeLoading to handle, and -10001 also posts
                    // a login failure first.
                    if (response.code == 1) {
                        refreshBooksAndNum()
                    } else {
                        if (response.code == -10001) {
                            LoginFailureLiveData.get().postValue(true)
                        }
                        throw ServerException(response.code, response.msg)
                    }
                }
            }

            binding.llAddGroup -> {
                // 添加分组
                val checkedModels = binding.recyclerView.bindingAdapter.getCheckedModels<ShelfBook>()
                // Null ids become empty strings before the list goes to ChooseBookFolderDialog.
                val checkedIds = checkedModels.map { it.id ?: "" }
                showDialogFragment(ChooseBookFolderDialog.newInstance(ArrayList(checkedIds)))
            }

            binding.llFolder -> {
                scopeLoading {
                    // The folder list is fetched only while no list is cached. After one success,
                    // later taps open the popup straight away.
                    if (shelfFolders == null) {
                        // 获取书架文件夹数据
                        val bookFolders = Api.getBookFolders()
                        // 公共参数
                        if (!bookFolders.containsKey("uid") && UserDataHelper.instance.uid.isNotBlank()) {
                            bookFolders["uid"] = UserDataHelper.instance.uid
                        }
                        bookFolders["app_version"] = "13.7"
                        bookFolders["platform"] = "android"
                        bookFolders["appid"] = "com.ixmefen.browser"
                        bookFolders["channel"] = ChannelUtils.getChannel()
                        bookFolders["open_udid"] = DeviceUtils.getAndroidID()
                        bookFolders["expired_date"] = (System.currentTimeMillis() / 1000 + 43200).toString()
                        // REQUEST_THEN_READ tries the network first and falls back to the cache
                        // kept under the "book_folder_" key of the uid.
                        val json = bookFolders.netRequestStringApi(this, CacheMode.REQUEST_THEN_READ, "book_folder_${bookFolders["uid"]}")
                        val result = withContext(Dispatchers.IO) {
                            GSON.fromJson<BaseResponse<JsonObject>>(
                                json, object : TypeToken<BaseResponse<JsonObject>>() {}.type
                            )
                        }
                        when (result.code) {
                            1 -> {
                                val data = result.data as JsonObject
                                // A missing dataList, or one that cannot be parsed as a list of
                                // ShelfFolder, becomes an empty list, so the popup still opens
                                // with no folders.
                                val dataList = if (data["dataList"] == null) ArrayList<ShelfFolder>() else {
                                    runCatching {
                                        @Suppress("UNCHECKED_CAST")
                                        GSON.fromJson<Any?>(
                                            GSON.toJson(data["dataList"]), ParameterizedTypeImpl(ShelfFolder::class.java)
                                        ) as? List<ShelfFolder>
                                    }.getOrNull() ?: ArrayList<ShelfFolder>()
                                }
                                shelfFolders = ArrayList(dataList)
                            }

                            -10001 -> {
                                LoginFailureLiveData.get().postValue(true)
                                throw ServerException(result.code, result.msg)
                            }

                            else -> throw ServerException(result.code, result.msg)
                        }
                    }
                    // The popup gets a copy of the cached list, and its choices go to
                    // ShelfFolderChooseListener with this fragment.
                    XPopup.Builder(activity).atView(binding.tvFolderName).isDestroyOnDismiss(true).hasShadowBg(false)
                        .isLightStatusBar(SettingManager.isNightMode())
                        .isLightNavigationBar(SettingManager.isNightMode())
                        .isDarkTheme(SettingManager.isNightMode()).popupPosition(PopupPosition.Bottom)
                        .asCustom(
                            BookFolderAttachView(
                                context,
                                ArrayList(shelfFolders ?: ArrayList()),
                                ShelfFolderChooseListener(this@ShelfFragment)
                            )
                        ).show()
                }
            }

            binding.ivSearch -> {  // 搜索
                // Flipping searchShow also shows or hides the keyboard through the callback set in
                // initData.
                searchShow.set(searchShow.get().not())
            }

            binding.ivFilter -> {  // 过滤
                // The first flip also loads the filter counts through the callback set in
                // initData.
                filterShow.set(filterShow.get().not())
            }

            binding.llDelete -> {
                val uploadingBooks = ArrayList<UploadingBook>()
                val shelfBooks = ArrayList<ShelfBook>()
                // Checked rows are split by type. Uploads are stopped, downloads are deleted
                // through the binder, and shelf books go to delete. delete runs even when no shelf
                // book is checked.
                binding.recyclerView.bindingAdapter.getCheckedModels<Any>().forEach {
                    when (it) {
                        is UploadingBook -> uploadingBooks.add(it)  // 上传书籍
                        is ShelfBook -> shelfBooks.add(it)  // 书籍
                        is DownloadFile -> downloadBinder?.apply {
                            delete(it.url, it.filename)
                        }
                    }
                }
                delete(shelfBooks)
                uploadingBooks.forEach {
                    uploadBinder?.stopUploading(it.uriString)
                }
            }

            binding.tvAll -> {
                // When everything is already checked the tap clears the selection; otherwise it
                // checks every row.
                if (!selectAll.get()) {
                    selectAll()
                } else {
                    unSelectAll()
                }
            }

            binding.ivSort -> {  // 书架排序
                XPopup.Builder(activity).atView(binding.ivSort).isDestroyOnDismiss(true).hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode()).isLightNavigationBar(SettingManager.isNightMode())
                    .isDarkTheme(SettingManager.isNightMode()).popupPosition(PopupPosition.Bottom).asCustom(
                        ShelfSortAttachView(context, object : ShelfSortAttachView.OnShelfSortListener {
                            override fun onSortClick(type: ShelfSort) {
                                // The order comes from SettingManager.BookFilter.getOrderType(); the
                                // type argument is not read here.
                                orderType = SettingManager.BookFilter.getOrderType() ?: ""
                                // After the sort changes, the shelf reloads and edit mode ends,
                                // the same as after a filter tap.
                                binding.pageRefresh.autoRefresh()
                                if (binding.recyclerView.bindingAdapter.toggleMode) {
                                    binding.recyclerView.bindingAdapter.toggle()
                                }
                            }
                        })
                    ).show()
            }

            binding.ivAction -> {  // 更多
                val fragment = this
                XPopup.Builder(activity).atView(binding.ivAction).isDestroyOnDismiss(true).hasShadowBg(false)
                    .isLightStatusBar(SettingManager.isNightMode()).isLightNavigationBar(SettingManager.isNightMode())
                    .isDarkTheme(SettingManager.isNightMode()).popupPosition(PopupPosition.Bottom).asCustom(
                        ShelfMoreAttachView(context) {
                            // The menu switches on the tapped view's id: edit mode, file import,
                            // code import or settings.
                            when (it.id) {
                                R.id.llEdit -> {
                                    binding.recyclerView.bindingAdapter.toggle()
                                }

                                R.id.llImport -> {
                                    // The picker accepts any openable file and allows multiple
                                    // selection. Its result comes back to onActivityResult under
                                    // request code 100, and a failed launch only shows a toast.
                                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                                    intent.type = "*/*"
                                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                                    try {
                                        fragment.startActivityForResult(intent, 100)
                                    } catch (e: Exception) {
                                        ToastUtils.showShort("选择文件失败")
                                    }
                                }

                                R.id.llCodeImport -> {
                                    activity?.let { act ->
                                        act.showDialogFragment(CodeImportDialog())
                                    }
                                }

                                R.id.llSetting -> {
                                    fragment.context?.let { ctx ->
                                        ctx.startActivity(Intent(ctx, SettingActivity::class.java))
                                    }
                                }
                            }
                        }
                    ).show()
            }

            binding.tvDone -> {
                // 完成编辑
                binding.recyclerView.bindingAdapter.toggle()
            }
        }
    }
}
