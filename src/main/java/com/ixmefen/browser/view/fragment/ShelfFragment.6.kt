package com.ixmefen.browser.view.fragment

import android.view.View
import com.drake.brv.utils.bindingAdapter
import com.melmezo.core.base.BaseBindingFragment
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.databinding.FragmentShelfBinding
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.localBook.LocalBook
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.activity.PdfViewActivity
import com.ixmefen.browser.view.activity.ReadActivity
import com.ixmefen.browser.view.dialog.DownloadingProgressDialog
import java.io.File

class ShelfFragment : BaseBindingFragment<FragmentShelfBinding>(), View.OnClickListener {
    companion object

    private var downloadingDialog: DownloadingProgressDialog? = null

    private var downloadBinder: DownloadService.DownloadBinder? = null

    /**
     * 打開本地書籍
     */
    private fun openLocalBook(shelfBook: ShelfBook, path: String) {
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
            // The original mobi/azw file gets its own Book row, keyed by its path, before any
            // conversion; an existing row is reused rather than duplicated.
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
            // The converted epub path is derived from the attachment check code, so later opens of
            // the same book find the earlier conversion.
            val epubPath = ImportFileUtils.getBookUrl("epub", shelfBook.attach?.a_checkCode)
            val epubFile = File(epubPath)
            // An epub may already exist on disk without a matching Book row, so the row is added
            // here before reading.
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
                    ReadActivity.start(ctx, epubFile.path, shelfBook, isOnline = false, true)
                }
            } else {
                //需要先转换格式
                execute<Unit> {
                    loadEpub(shelfBook, file, epubFile)
                }.onStart {
                    showLoadingView()
                }.onSuccess {
                    hideLoadingView()
                    context?.let { ctx ->
                        ReadActivity.start(ctx, epubFile.path, shelfBook, isOnline = false, true)
                    }
                }.onError {
                    // The loading view is hidden on failure too, otherwise it would stay on screen
                    // after the error toast.
                    hideLoadingView()
                    ToastUtils.showShort("加载失败：${it.message}")
                }
            }
        } else {
            execute {
                importBook(file, shelfBook)
            }
        }
    }

    private fun downloadFile(shelfBook: ShelfBook, url: String?, file: File) {
        DownloadService.startDownload(
            context,
            url ?: "", file.name, isFully = false,
            file.parentFile?.path ?: ""
        )
        val path = file.path
        downloadingDialog = DownloadingProgressDialog.newInstance(shelfBook, url ?: "", path)
        // Cancelling from the dialog deletes the download only while downloadBinder is set; when
        // it is null, nothing is deleted.
        downloadingDialog?.setListener {
            downloadBinder?.delete(
                url ?: "",
                file.name
            )
        }
        showDialogFragment(downloadingDialog!!)
    }

    internal fun refreshBooksAndNum() {
        // Multi-select mode is left before the shelf reloads.
        if (binding.recyclerView.bindingAdapter.toggleMode) {
            binding.recyclerView.bindingAdapter.toggle()
        }
        binding.pageRefresh.autoRefresh()
        getBookNum()
    }

}
