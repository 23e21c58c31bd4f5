/*
 * Hosts the download-manager Compose screen and ties it to two bound services, one for plain file
 * downloads and one for web downloads. When the view is created it binds both services, and each
 * connection stores its binder and registers a listener that pushes status, progress, completion
 * and deletion events into DownloadViewModel, keyed by url. The DownloadScreen callbacks send each
 * item to the web binder or the plain binder according to its webType. Opening a finished file
 * goes through openLocalBook, which records a Book row and then opens a PDF viewer, the reader, or
 * first converts mobi/azw3/azw to epub. The binders stay null until their connection completes, so
 * every `?.` call before then does nothing.
 */
package com.ixmefen.browser.view.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.BaseComposeFragment
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.arg
import com.melmezo.core.utils.execute
import com.longluo.ebookreader.libs.LibMobi
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookAttach
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.compose.ui.download.DownloadScreen
import com.ixmefen.browser.compose.ui.download.DownloadViewModel
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.livedata.DeleteDownloadWebLiveData
import com.ixmefen.browser.service.DownloadService
import com.ixmefen.browser.service.DownloadWebService
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.localBook.LocalBook
import com.ixmefen.browser.view.activity.DownloadWebListActivity
import com.ixmefen.browser.view.activity.PdfViewActivity
import com.ixmefen.browser.view.activity.ReadActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadFragment : BaseComposeFragment() {

    /**
     * Shared with DownloadScreen, and the only place the listeners below write download state to.
     */
    internal val viewModel by viewModels<DownloadViewModel>()

    /**
     * Both binders are set in onServiceConnected and cleared in onServiceDisconnected.
     */
    internal var downloadBinder: DownloadService.DownloadBinder? = null
    internal var downloadWebBinder: DownloadWebService.DownloadWebBinder? = null
    /**
     * These flags are set only once a connection succeeds, so onDestroy unbinds a service only if
     * it actually connected.
     */
    private var isBindDownloadService = false
    private var isBindDownloadWebService = false
    /**
     * Receives the url chosen in DownloadWebListActivity and delivered through onActivityResult.
     */
    private var selectDownloadUrlListener: DialogAction.EditActionListener? = null

    /**
     * Stored through the arg() delegate, so the value set in newInstance is what DownloadScreen
     * receives as its first parameter.
     */
    private var fromHome: Boolean by arg()
    companion object {
        fun newInstance(fromHome: Boolean) = DownloadFragment().apply {
            this.fromHome = fromHome
        }
    }

    /**
     * Reloads the file list on every resume, so items that changed while the fragment was hidden
     * appear again.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        viewModel.getAllFiles()
    }

    /**
     * Turns plain-download service events into view-model updates: start sets status 4, failure 7,
     * pause 2 and waiting 8. Progress and completion go to their own view-model methods.
     */
    private val downloadListener = object : DownloadService.DownloadListener {
        override fun onProgress(url: String, downloadSize: Long, totalSize: Long, speed: String) {
            viewModel.updateProgress(url, downloadSize, totalSize, speed)
        }

        override fun onCompleted(url: String) {
            viewModel.downloadComplete(url)
        }

        override fun onStart(url: String) {
            viewModel.updateStatus(url, 4)
        }

        override fun onFailed(url: String, msg: String) {
            viewModel.updateStatus(url, 7)
        }

        override fun onDeleted(url: String) {
            viewModel.deleteDownloadItem(url)
        }

        override fun onPaused(url: String) {
            viewModel.updateStatus(url, 2)
        }

        override fun onWaiting(url: String) {
            viewModel.updateStatus(url, 8)
        }
    }

    private val downloadServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            downloadBinder = null
        }

        // Any binder that is not a DownloadBinder is stored as null, so no listener is registered
        // and later binder calls do nothing.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindDownloadService = true
            downloadBinder = if (service is DownloadService.DownloadBinder) service else null
            downloadBinder?.registerDownloadListener(downloadListener)
        }
    }

    private val downloadWebServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            downloadWebBinder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isBindDownloadWebService = true
            downloadWebBinder = if (service is DownloadWebService.DownloadWebBinder) service else null
            downloadWebBinder?.registerDownloadListener(downloadWebListener)
        }
    }

    /**
     * Uses the same status codes as downloadListener (error 7, start 4, pause 2). Progress reports
     * only a length, which goes to updateWebProgress.
     */
    private val downloadWebListener = object : DownloadWebService.DownloadWebListener {
        override fun onError(url: String, msg: String) {
            viewModel.updateStatus(url, 7)
        }

        override fun onProgress(url: String, length: Long) {
            viewModel.updateWebProgress(url, length)
        }

        override fun onStart(url: String) {
            viewModel.updateStatus(url, 4)
        }

        override fun onComplete(url: String) {
            viewModel.downloadComplete(url)
        }

        override fun onPaused(url: String) {
            viewModel.updateStatus(url, 2)
        }

        override fun onDelete(url: String) {
            viewModel.deleteDownloadItem(url)
        }
    }

    /**
     * Listeners are removed before unbinding, so the service keeps no reference to this fragment's
     * view model after it is destroyed.
     */
    override fun onDestroy() {
        if (isBindDownloadService) {
            downloadBinder?.unRegisterDownloadListener(downloadListener)
            DownloadService.unBind(context,downloadServiceConnection)
        }
        if (isBindDownloadWebService) {
            downloadWebBinder?.unRegisterDownloadListener(downloadWebListener)
            DownloadWebService.unBind(context,downloadWebServiceConnection)
        }
        super.onDestroy()
    }

    @Composable
    override fun OnContent() {
        BrowserTheme {
            DownloadScreen(fromHome, viewModel, deleteSelect = {
                lifecycleScope.execute {
                    // An empty selection returns early. Otherwise each selected item is deleted
                    // through the binder that matches its webType.
                    val selectItems = viewModel.getSelectItems()
                    if (selectItems.isEmpty()) return@execute
                    for (file in selectItems) {
                        if (file.webType) {
                            downloadWebBinder?.delete(file.url)
                        } else {
                            downloadBinder?.delete(file.url, file.filename)
                        }

                    }
                }
            }, btnClick = { file ->
                if (file.status == 6) {
                    // For status 6 the button pauses the item. Web items update the UI status to 2
                    // before calling pause, and plain items do it after.
                    if (file.webType) {
                        viewModel.updateStatus(file.url, 2)
                        downloadWebBinder?.pause(file.url)
                    } else {
                        downloadBinder?.pause(file.url,file.filename)
                        viewModel.updateStatus(file.url, 2)
                    }
                } else {
                    // A web item is restarted with all of its book metadata, and pcMode 1 is
                    // passed as true. Its status is set to 4 right away instead of waiting for the
                    // listener.
                    if (file.webType) {
                        downloadWebBinder?.start(
                            file.url,
                            file.pcMode == 1,
                            file.linkName,
                            file.author,
                            file.cover,
                            file.bookId
                        )
                        viewModel.updateStatus(file.url, 4)
                    } else {
                        // On a plain item, status 8 makes the button pause the item, while any
                        // other status that is not 6 starts it.
                        if(file.status== 8){
                            downloadBinder?.pause(file.url,file.filename)
                        }else{
                            downloadBinder?.start(file.url,file.filename)
                        }
                    }
                }
            }, deleteClick = {
                if (it.webType) {
                    downloadWebBinder?.delete(it.url)
                } else {
                    downloadBinder?.delete(it.url, it.filename)
                }
            }, importClick = {
                val localPath = File(it.localPath, it.filename)
                if (localPath.isFile && localPath.exists() && localPath.length() > 0) {
                    // Only a non-empty regular file can be imported, and the limit is 100 * 1024 *
                    // 1024 = 104,857,600 bytes. A 105,000,000-byte file therefore shows the size
                    // toast and stops.
                    if (localPath.length() > 100 * 1024 * 1024) {
                        ToastUtils.showShort("暂不支持导入大于100MB的文件")
                        return@DownloadScreen
                    }
                    context?.let { ctx ->
                        UploadBookService.uploadBook(
                            ctx,
                            Uri.fromFile(localPath).toString(),
                            localPath.name,
                            "network"
                        )
                    }
                    ToastUtils.showShort("开始导入")
                }
            }, startAllToggleClick = {
                val downloads = viewModel.downloadingList.value
                val uiState = viewModel.topNumUiState.value
                if (!uiState.downloadAll) {
                    // The flag is checked before the toggle, so this branch starts everything.
                    // Every item whose status is not 6 is started, including paused, failed and
                    // waiting ones.
                    viewModel.toggleStartAll()
                    downloads.forEach {
                        if (it.status != 6) {
                            if (it.webType) {
                                downloadWebBinder?.start(
                                    it.url,
                                    it.pcMode == 1,
                                    it.linkName,
                                    it.author,
                                    it.cover, it.bookId
                                )
                            } else {
                                downloadBinder?.start(it.url, it.filename)
                            }
                        }
                    }
                } else {
                    viewModel.toggleStartAll()
                    // When the flag is already on, items in status 8 and then items in status 6
                    // are paused. Items in other statuses are left as they are.
                    for (file in downloads.filter { it.status==8 }) {
                        if (file.webType) {
                            downloadWebBinder?.pause(file.url)
                        } else {
                            downloadBinder?.pause(file.url, file.filename)
                        }
                    }
                    for (file in downloads.filter { it.status==6 }) {
                        if (file.webType) {
                            downloadWebBinder?.pause(file.url)
                        } else {
                            downloadBinder?.pause(file.url, file.filename)
                        }
                    }
                }
            }, showDownloadLinksClick = {
                DownloadWebListActivity.start(
                    this,
                    it,100,
                )
            }, itemClick = {
                if (it.webType) {
                    // Request code 100 matches the check in onActivityResult, so a url chosen
                    // there reaches selectDownloadUrlListener.
                    DownloadWebListActivity.start(this, it.url,100)
                } else {
                    //下载文件
                    val bk = ShelfBook()
                    // Builds a throwaway ShelfBook whose check code is MD5Util.md5Encode16 of the
                    // url. The epub path used later in openLocalBook is derived from this code.
                    bk.attach = BookAttach(
                        a_name = it.filename,
                        a_checkCode = MD5Util.md5Encode16(it.url)
                    )
                    // The file is expected at localPath/filename, the same path the import
                    // callback reads.
                    val path1 = File(it.localPath, it.filename).path
                    openLocalBook(bk, path1)
                }
            })
        }
    }

    /**
     * Picks a viewer from the file extension. pdf opens PdfViewActivity directly. Any extension
     * other than mobi, azw3 and azw opens ReadActivity on the file itself. Those three are read
     * from an epub stored at a path derived from the check code.
     */
    private fun openLocalBook(item: ShelfBook, path: String){
        val file= File(path)
        if (FileUtils.getFileExtension(file) == "pdf") {
            val path = file.path
            PdfViewActivity.start(context, item,path,item.attach?.a_name)
        } else {
            // A Book row with type 256 is inserted only if none exists for this path. Repeat opens
            // therefore reuse the existing row.
            if (FileUtils.getFileExtension(file) != "mobi" && FileUtils.getFileExtension(file) != "azw3" && FileUtils.getFileExtension(file) != "azw") {
                execute {
                    if (appDb.bookDao.getBookByBookUrl(file.path) == null) {
                        val book = Book(
                            bookUrl = file.path,
                            name = file.name,
                            coverUrl = LocalBook.getCoverPath(file.path),
                            type = 256
                        )
                        appDb.bookDao.insert(book)
                    }
                    // The activity start is moved onto the main dispatcher because it runs inside
                    // the execute block.
                    withContext(Dispatchers.Main) {
                        context?.let {
                            ReadActivity.start(
                                it, file.path,item,
                                false, true
                            )
                        }

                    }
                }
            }
            else {
                // mobi/azw3/azw 先转换为 epub 再阅读
                if (appDb.bookDao.getBookByBookUrl(file.path) == null) {
                    val book = Book(
                        bookUrl = file.path,
                        name = file.name,
                        coverUrl = LocalBook.getCoverPath(file.path),
                        type = 256
                    )
                    appDb.bookDao.insert(book)
                }
                // The epub path depends only on the check code. The same url always maps to the
                // same epub, so a file that already exists skips conversion.
                val f = File(
                    ImportFileUtils.getBookUrl(
                        "epub",
                        item.attach?.a_checkCode
                    )
                )
                // When the epub is missing, the conversion runs in execute with a loading view.
                // Success opens the reader on the epub path, and failure hides the loader and
                // shows the error message in a toast.
                if (!f.exists()) {
                    execute {
                        val epubFile = File(
                            ImportFileUtils.getBookUrl(
                                "epub",
                                item.attach?.a_checkCode
                            )
                        )
                        val filePath = epubFile.path
                        // Any leftover file at the target path is deleted before
                        // LibMobi.convertToEpub writes its output there.
                        File(filePath).delete()
                        LibMobi.convertToEpub(file.path, epubFile.path)
                        // The converted file is renamed to "<checkCode>.epub", and a Book row is
                        // then inserted for the epub path f.
                        FileUtils.rename(filePath, "${item.attach?.a_checkCode}.epub")
                        val book = Book(
                            bookUrl = f.path,
                            name = f.name,
                            coverUrl = LocalBook.getCoverPath(f.path),
                            type = 256
                        )
                        appDb.bookDao.insert(book)
                    }.onStart {
                        showLoadingView()
                    }.onSuccess {
                        hideLoadingView()
                        context?.let { ctx ->
                            ReadActivity.start(
                                ctx, f.path,item,
                                false, true
                            )
                        }
                    }.onError {
                        hideLoadingView()
                        ToastUtils.showShort("加载失败：${it.message}")
                    }
                } else {
                    // The epub already exists here, so only a missing Book row for it is added
                    // before the reader opens.
                    if (appDb.bookDao.getBookByBookUrl(f.path) == null) {
                        val book = Book(
                            bookUrl = f.path,
                            name = f.name,
                            coverUrl = LocalBook.getCoverPath(f.path),
                            type = 256
                        )
                        appDb.bookDao.insert(book)
                    }
                    context?.let {
                        ReadActivity.start(
                            it, f.path,item,
                            false, true
                        )
                    }
                }
            }
        }
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setSelectDownloadUrlListener(listener: DialogAction.EditActionListener) {
        this.selectDownloadUrlListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // A missing "url" extra, or a null intent, is passed on as an empty string.
            selectDownloadUrlListener?.onClick(data?.getStringExtra("url")?:"")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding happens per view creation; onDestroy performs the matching unbind for each
        // service that connected.
        DownloadService.bind(context,downloadServiceConnection)
        DownloadWebService.bind(context,downloadWebServiceConnection)
        // Delete requests posted on this LiveData while the fragment is active are sent to the web
        // binder. The `!!` throws if a null value is posted.
        DeleteDownloadWebLiveData.get().observeInFragment(this, observer = {
            downloadWebBinder?.delete(it!!)
        })
    }
}
