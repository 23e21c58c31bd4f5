package com.ixmefen.browser.view.fragment

import android.net.Uri
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.exception.NoCacheException
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.liulishuo.okdownload.StatusUtil
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.CommonUtils
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.GlideUtils
import com.melmezo.core.utils.KeyboardUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.colorInt
import com.melmezo.core.utils.dp2Px
import com.melmezo.core.utils.execute
import com.melmezo.core.utils.gone
import com.melmezo.core.utils.grid
import com.melmezo.core.utils.visible
import com.lxj.xpopup.XPopup
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.ShelfFolder
import com.ixmefen.browser.bean.UploadingBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.databinding.AdapterDownloadFileBookItemBinding
import com.ixmefen.browser.databinding.AdapterImportFileItemBinding
import com.ixmefen.browser.databinding.AdapterUploadingBookItemBinding
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.livedata.LoginLiveData
import com.ixmefen.browser.livedata.ReadProgressUpdateLiveData
import com.ixmefen.browser.livedata.RefreshBookFolderLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.SettingManager
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChooseSourceDialog
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * This is the shelf grid. It holds three item types: shelf books, books being uploaded and files
 * being downloaded. Each type has its own layout and tap behaviour, but all share one selection
 * mode.
 */
class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {

    companion object

    /**
     * This mirrors the adapter's selection mode, which onToggle keeps in step.
     */
    private val edit = ObservableBoolean(false)
    private val selectAll = ObservableBoolean(false)

    private val filterShow = ObservableBoolean(false)
    val searchShow = ObservableBoolean(false)
    /**
     * This is the number of checked items of all types. onChecked updates it.
     */
    private val selectCount = ObservableInt(0)
    /**
     * This stays null until the upload service connects. Calls go through ?. so taps before that
     * do nothing.
     */
    private var uploadBinder: UploadBookService.UploadBinder? = null
    /**
     * This stays null until the download service connects. Pause, start and delete taps before
     * that do nothing.
     */
    private var downloadBinder: DownloadService.DownloadBinder? = null
    private var filterInit = false
    /**
     * This is null until folders are loaded, and again after a folder refresh request.
     */
    private var shelfFolders: ArrayList<ShelfFolder>? = null

    override fun initData() {
        // The services are bound first. Their binders stay null until they connect.
        UploadBookService.bind(context, serviceConnection)
        DownloadService.bind(context, downloadServiceConnection)
        binding.v = this
        execute {
            // The saved folder filter is restored before the first shelf load, so that load
            // already uses it.
            SettingManager.BookFilter.bookFolder.run {
                shelfFolderName.set(mc_name)
                classId.set(mc_id)
            }
            // This load is tied to the fragment's lifecycle. Its failures are swallowed, so the
            // shelf simply stays as it is.
            scopeNetLife {
                shelfLoader()
            }.catch { }
        }
        searchShow.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The callback runs on every change of searchShow, so the keyboard follows the
                // search bar both when it opens and when it closes.
                if (searchShow.get()) {
                    KeyboardUtils.showSoftInput(binding.etContent)
                } else {
                    KeyboardUtils.hideSoftInput(binding.etContent)
                }
            }
        })
        filterShow.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // The book counts are loaded only once, the first time the filter panel changes
                // state, not every time it is shown.
                if (!filterInit) {
                    filterInit = true
                    getBookNum()
                }
            }
        })
        checkHasFilter()
        RefreshShelfLiveData.get().observeInFragment(this) {
            // A shelf refresh request reloads both the books and the book counts.
            refreshBooksAndNum()
        }
        RefreshBookFolderLiveData.get().observeInFragment(this) {
            // The held folder list is dropped before reloading, so the old list is not kept once
            // folders change.
            shelfFolders = null
            scopeNetLife {
                loadFolders()
            }
        }
        // Moves the book whose reading progress changed to the top of the shelf
        ReadProgressUpdateLiveData.get().observeInFragment(this) { bookId ->
            if (binding.recyclerView.models != null) {
                val list = binding.recyclerView.models ?: mutableListOf()
                val index = list.indexOfFirst {
                    if (it is ShelfBook) {
                        it.bookid == bookId
                    } else {
                        false
                    }
                }
                // Nothing happens when the book is not in the list or is already first.
                if (index != -1 && index != 0) {
                    // This is a swap, not a move, so the book that was on top takes the updated
                    // book's old slot. For example, [A, B, C, D] becomes [D, B, C, A] when D is
                    // updated.
                    Collections.swap(list, 0, index)
                    // The list is assigned back to models so the adapter redraws after the
                    // in-place swap.
                    binding.recyclerView.models = list
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
        LoginLiveData.get().observeInFragment(this) {
            // A login change triggers a full page refresh.
            binding.pageRefresh.autoRefresh()
        }
        // The column count is the screen width divided by 120 dp, but never below 3. For example,
        // at density 3 a 1080 px screen gives 1080 / 360 = 3 columns, and a 1440 px screen gives
        // 4.
        val span = if (CommonUtils.getScreenWidth() / dp2Px(120) <= 3) {
            3
        } else {
            CommonUtils.getScreenWidth() / dp2Px(120)
        }
        binding.recyclerView.grid(span).setup {
            addType<ShelfBook>(R.layout.adapter_import_file_item)
            addType<UploadingBook>(R.layout.adapter_uploading_book_item)
            addType<DownloadFile>(R.layout.adapter_download_file_book_item)
            // Download status codes: 1 completed, 2 paused, 4 not started, 6 running, 7 failed
            onBind {
                when (itemViewType) {
                    // Shelf books show the download status overlay only while a download is tied
                    // to them. Otherwise the source label is shown.
                    R.layout.adapter_import_file_item -> {
                        val binding = getBinding<AdapterImportFileItemBinding>()
                        val model = getModel<ShelfBook>()
                        if (model.downloading) {
                            binding.llSpeed.visible()
                            binding.tvFrom.gone()
                            // Progress is shown as downloaded size over total size only once the
                            // total is known. Status 1 then replaces it with the total alone.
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
                    R.layout.adapter_download_file_book_item -> {
                        val binding = getBinding<AdapterDownloadFileBookItemBinding>()
                        val model = getModel<DownloadFile>()
                        // Download entries never show a cover.
                        binding.ivCover.gone()
                        binding.tvFilename.text = model.filename
                        binding.tvType.text =
                            FileUtils.getFileExtension(model.filename).toUpperCase(Locale.ENGLISH)
                        // A zero file size means the total is not known yet, so the size text is
                        // left as it is.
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
                        // Uploads without a cover hide the image view instead of loading an empty
                        // source into it.
                        if (model.cover.isNullOrBlank()) {
                            binding.ivCover.gone()
                        } else {
                            GlideUtils.load(context, model.cover, binding.ivCover)
                            binding.ivCover.visible()
                        }
                        binding.tvFilename.text = model.fileName
                        binding.tvType.text =
                            model.fileType?.toUpperCase(Locale.ENGLISH)
                        if (model.failed) {
                            binding.llSpeed.gone()
                            binding.tvFailedInfo.visible()
                            binding.tvFailedInfo.text = model.failedMsg
                        } else {
                            binding.llSpeed.visible()
                            binding.tvFailedInfo.gone()
                            // A zero size blanks the progress text instead of showing a division
                            // of sizes.
                            if (model.size != 0) {
                                binding.tvSize.text =
                                    "${FileUtils.byte2FitMemorySize(model.uploadSize)}\n${FileUtils.byte2FitMemorySize(model.size)}"
                            } else {
                                binding.tvSize.text = ""
                            }
                            // A zero speed blanks the speed text rather than showing "0/s".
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
            onClick(R.id.ivMore) {
                val mode = getModel<ShelfBook>()
                val parentActivity = context
                // The two local-delete choices are offered only when the book has an attachment
                // whose file is on disk. Otherwise only the cover change and shelf removal are
                // offered.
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
                        moreListener(
                            mode,
                            this@ShelfFragment,
                            this@setup,
                            this@onClick
                        )
                    )
                    .show()
            }
            onClick(R.id.item) {
                if (itemViewType == R.layout.adapter_uploading_book_item) {
                    if (!toggleMode) {
                        val model = getModel<UploadingBook>()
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
                                    // The failed entry is dropped as soon as the retry is handed
                                    // to UploadBookService.
                                    mutable.remove(layoutPosition)
                                    notifyItemRemoved(layoutPosition)
                                }
                                .show()
                        } else {
                            XPopup.Builder(context)
                                .isDarkTheme(SettingManager.isNightMode())
                                .asConfirm("提示", "是否取消上传？") {
                                    // If the upload service is not connected yet, cancelling does
                                    // nothing.
                                    uploadBinder?.stopUploading(model.uriString)
                                }
                                .show()
                        }
                    } else {
                        val model = getModel<UploadingBook>()
                        val checkedNow = model.checked
                        // Inside this handler `it` is R.id.item, so the check state always flips.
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
                            1 -> {
                                XPopup.Builder(context)
                                    .isDarkTheme(SettingManager.isNightMode())
                                    .asConfirm("提示", "是否上传图书到书架？") {
                                        // A completed download is expected at localPath/filename.
                                        // If the file is gone, a toast is shown and the entry
                                        // stays in the list.
                                        val file = File(model.localPath, model.filename)
                                        if (file.exists()) {
                                            UploadBookService.uploadBook(
                                                context,
                                                Uri.fromFile(file).toString(),
                                                file.name,
                                                "network"
                                            )
                                            // The entry is removed only after the upload has been
                                            // started from the existing file.
                                            mutable.remove(layoutPosition)
                                            notifyItemRemoved(layoutPosition)
                                        } else {
                                            ToastUtils.showShort("下载文件不存在，请删除重新下载")
                                        }
                                    }
                                    .show()
                            }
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
                        // Inside this handler `it` is R.id.item, so the check state always flips.
                        val toggle = if (it == R.id.item) {
                            !checkedNow
                        } else {
                            checkedNow
                        }
                        setChecked(layoutPosition, toggle)
                    }
                } else if (!toggleMode && it == R.id.item) {
                    val model = getModel<ShelfBook>()
                    // Web books go through the source chooser. Every other type is opened from, or
                    // downloaded to, a local file.
                    if (model.type == "web") {
                        val dialog = ChooseSourceDialog.newInstance(model)
                        dialog.setOriginLinkListener(originLinkListener(this, model))
                        dialog.setDeleteBookListener {
                            // If the book is deleted from the dialog, the entry leaves the grid at
                            // once, without a reload.
                            mutable.remove(layoutPosition)
                            notifyItemRemoved(layoutPosition)
                        }
                        dialog.setContinueListener(continueListener(model, this))
                        dialog.setListener(chooseListener(model, this, this@ShelfFragment))
                        this@ShelfFragment.showDialogFragment(dialog)
                    } else {
                        var url: String? = null
                        val file =
                            File(ImportFileUtils.getBookUrl(model.type, model.attach?.a_checkCode))
                        val downloadInfo = model.attach?.a_location ?: ""
                        val saveDir = file.parentFile?.path ?: ""
                        // The key is the attachment location plus the directory and name of the
                        // expected local file. This is the same path that is checked with exists()
                        // below.
                        val info = StatusUtil.getCurrentInfo(downloadInfo, saveDir, file.name)
                        val downloadFileByUrl =
                            appDb.getDownloadFileDao().getDownloadFileByUrl(
                                model.attach?.a_location ?: ""
                            )
                        if (file.exists()) {
                            // An unfinished breakpoint means the local file is still partial
                            if (info == null || downloadFileByUrl?.status == 1) {
                                val path = file.path
                                openLocalBook(model, path)
                            } else {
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
                    val model = getModel<ShelfBook>()
                    val checkedNow = model.checked
                    // Inside this handler `it` is R.id.item, so the check state always flips.
                    val toggle = if (it == R.id.item) {
                        !checkedNow
                    } else {
                        checkedNow
                    }
                    setChecked(layoutPosition, toggle)
                }
            }
            // Each item type keeps its own checked flag. selectAll becomes true only when every
            // item in the grid, of any type, is checked.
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
            // Entering or leaving selection mode updates the edit flag and shows or hides each
            // item's checkbox.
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
            // post defers setup until after the current layout pass. The handlers are registered
            // before autoRefresh(0) starts the first load with no delay.
            post {
                onRefresh {
                    scope {
                        loadRefresh(this@onRefresh)
                    }.catch { error ->
                        handleError(error)
                        // A NoCacheException is reported with the extra flag set. Every other
                        // failure goes through the plain showError.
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
                // The data observers are attached only after the refresh handler exists.
                observerData()
            }
        }
    }
}
