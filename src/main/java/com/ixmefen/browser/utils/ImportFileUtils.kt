/*
 * Imports a local book from a content Uri into the app's shelf, uploading it to a server along the
 * way. The display name picked by the user decides the format: the content is copied into a
 * per-format external-files directory and hashed with MD5. The server is asked whether it already
 * has the book, and the full file is sent only when the reply asks for it. The copy is then
 * renamed to "<md5>.<ext>" and saved as a Book row. For epub, umd, pdf and the converted mobi,
 * azw3 and azw formats, the extracted cover is also uploaded. Progress, start, info, success and
 * failure are reported through the two listeners passed to import.
 */
package com.ixmefen.browser.utils

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.LifecycleOwner
import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.RxUtils
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.subscribeTo
import com.melmezo.core.utils.transform
import com.longluo.ebookreader.libs.LibMobi
import com.ixmefen.browser.MyApplication
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.HttpUploadRequest
import com.ixmefen.browser.http.UploadProgressListener
import com.ixmefen.browser.livedata.ImportBooksSucceedLiveData
import com.ixmefen.browser.livedata.RefreshShelfLiveData
import com.ixmefen.browser.service.UploadBookService
import com.ixmefen.browser.utils.localBook.EpubFile
import com.ixmefen.browser.utils.localBook.LocalBook
import com.ixmefen.browser.utils.localBook.PdfFile
import com.ixmefen.browser.utils.localBook.UmdFile
import com.ixmefen.browser.view.activity.LoginActivity
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.io.File
import java.util.HashMap

/**
 * Stateless apart from the lazily created import directories, so every import shares the same
 * folders and the same "<md5>.<ext>" naming that getBookUrl reproduces.
 */
object ImportFileUtils {
    /**
     * Each directory is resolved once, on first use. The !! makes that first access throw if the
     * platform returns null; inside import the throw is caught by its catch block and reported as
     * a failed import.
     */
    private val importTxtFile by lazy {
        MyApplication.context.getExternalFilesDir("importTxt")!!
    }

    private val importEpubFile by lazy {
        MyApplication.context.getExternalFilesDir("importEpub")!!
    }

    private val importPdfFile by lazy {
        MyApplication.context.getExternalFilesDir("importPdf")!!
    }

    private val importMobiFile by lazy {
        MyApplication.context.getExternalFilesDir("importMobi")!!
    }

    private val importUmdFile by lazy {
        MyApplication.context.getExternalFilesDir("importUmd")!!
    }

    private val importAzw3File by lazy {
        MyApplication.context.getExternalFilesDir("importAzw3")!!
    }

    private val importAzwFile by lazy {
        MyApplication.context.getExternalFilesDir("importAzw")!!
    }

    /**
     * Rebuilds the local path an imported book was stored under, from its type and MD5. For
     * example, type "epub" and md5 "abc" give "<importEpub dir>/abc.epub". The match is
     * case-sensitive and any other type, including null, gives "". A null md5 is interpolated as
     * the text "null".
     */
    fun getBookUrl(type: String?, md5: String?): String {
        return when (type) {
            "txt" -> File(importTxtFile, "$md5.txt").path
            "epub" -> File(importEpubFile, "$md5.epub").path
            "umd" -> File(importUmdFile, "$md5.umd").path
            "pdf" -> File(importPdfFile, "$md5.pdf").path
            "mobi" -> File(importMobiFile, "$md5.mobi").path
            "azw3" -> File(importAzw3File, "$md5.azw3").path
            "azw" -> File(importAzwFile, "$md5.azw").path
            else -> ""
        }
    }

    /**
     * Builds the shared first half of every import pipeline and emits the file's MD5 once the
     * server side is settled. The upstream item is ignored. Each emission copies the Uri content
     * into importFile, registers the book with Api.addToShelf, and uploads the whole file only
     * when the server's reply asks for it.
     */
    private fun uploadObservable(
        uri: Uri,
        importFile: File,
        from: String,
        listener: UploadProgressListener,
        infoListener: UploadBookService.UploadBookInfoListener
    ): ObservableTransformer<Any, String> {
        // Captured by both flatMap stages: set in the first and read in the second. A fresh
        // variable is created per call, so separate imports never share it.
        var fileMd5 = ""
        return ObservableTransformer {
            // The two flatMaps run in order for the single upstream item, which guarantees fileMd5
            // is filled before the upload stage reads it.
            it
                .flatMap {
                    // Overwrites importFile with the content behind the Uri. The MD5 below is
                    // computed from this copy, so the hash reflects exactly the bytes that will be
                    // uploaded.
                    FileUtils.writeFileFromIS(
                        importFile,
                        MyApplication.context.contentResolver.openInputStream(uri)
                    )
                    // The MD5 becomes the book's identity: it is the bookcode sent to the server
                    // and later the local file name.
                    fileMd5 = FileUtils.getFileMD5ToString(importFile)
                    // Reports the copied size in bytes, narrowed to Int. The import's 100 MB limit
                    // keeps the metadata-checked size well inside Int range.
                    infoListener.onFileSize(uri.toString(), importFile.length().toInt())
                    // Registers the book with the server by hash and by the copied file's name
                    // without its extension. The reply is parsed into a HashMap for the needupload
                    // check below.
                    Api.addToShelf(fileMd5, FileUtils.getFileNameNoExtension(importFile))
                        .request()
                        .compose(RxUtils.rxTranslate2Bean(HashMap::class.java))
                }
                .flatMap {
                    // A value of 1 means the server needs the content. A missing or non-Int value
                    // makes this cast throw, which ends the stream with an error and reaches the
                    // import's failure callbacks.
                    if (it["needupload"] as Int == 1) {
                        // Uploads the copied file with progress reported to listener, then swaps
                        // the server's message for the MD5. Both branches therefore emit the same
                        // value downstream.
                        HttpUploadRequest()
                            .addBaseParams("myseif_bookcontent", "text/plain", importFile, "fileupload")
                            .addParam("bookcode", fileMd5)
                            .addParam("from", from)
                            .executeUploadObservableProgress(listener)
                            .compose(RxUtils.rxTranslateMsg())
                            .map {
                                fileMd5
                            }
                    } else {
                        // Server already holds the content, so the upload is skipped and the MD5
                        // goes straight on.
                        Observable.just(fileMd5)
                    }
                }
        }
    }

    /**
     * Entry point for one import. It checks login and size, then picks a branch by file extension
     * (case-insensitive). Each branch builds and subscribes an Rx pipeline that stores the book
     * locally and reports the outcome through infoListener and toasts. The return value is
     * whatever Disposable the success callback has stored in result by the time the chosen branch
     * finishes subscribing; it is null on every early exit.
     */
    fun import(
        context: Context?,
        uri: Uri,
        name: String? = null,
        lifecycleOwner: LifecycleOwner,
        from: String,
        listener: UploadProgressListener,
        infoListener: UploadBookService.UploadBookInfoListener
    ) : Disposable? {
        // Logged-out users are sent to LoginActivity when a context is given. A toast is shown and
        // nothing is imported.
        if (!UserDataHelper.instance.isLogin) {
            context?.run {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            ToastUtils.showShort("请登录后导入图书")
            return null
        }
        // Filled only by the success callback of subscribeTo; stays null for unsupported types, a
        // missing directory, or an exception.
        var result: Disposable? = null
        try {
            // Reads the content provider's size and display name; null when the provider has no
            // row or the query fails.
            val oriFileStat = getFileNameFromUri(uri)
            // A non-blank caller-supplied name wins. Otherwise the provider's display name is
            // used, or "" when that is missing too. An empty name matches no extension and ends at
            // the unsupported-type toast.
            var name = if (name.isNullOrBlank()) oriFileStat?.second ?: "" else name
            // Keeps only the last path segment, so a name like "dir/sub/book.txt" becomes
            // "book.txt" and cannot escape the import directory.
            name = File(name).name
            // An unknown size counts as 0 and therefore passes the limit check below.
            val fileSize = oriFileStat?.first ?: 0L
            // The limit is 100 × 1024 × 1024 = 104,857,600 bytes; larger files are rejected before
            // anything is copied.
            if (fileSize > 100*1024*1024){
                ToastUtils.showShort("上传文件不能超过100MB")
                return null
            }
            // Plain text path: no metadata extraction and no cover upload, only copy, upload,
            // rename and insert.
            if ("txt".equals(FileUtils.getFileExtension(name), true)) {
                infoListener.onStart(uri.toString(), name, "txt")
                val importFile = File(importTxtFile, name)
                // This checks the directory, not the file. If it does not exist, onStart has
                // already fired but no pipeline is started and import returns null.
                if (importTxtFile.exists()) {
                    var md5 = ""
                    // The emitted directory only triggers the stream; uploadObservable ignores the
                    // value.
                    Observable.just(importTxtFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            // Stores the MD5 for the next map. Because maps run in sequence for
                            // this single item, the rename below always sees the hash.
                            md5 = it
                        }
                        .map {
                            // Renames the copy to "<md5>.txt", the name getBookUrl("txt", md5)
                            // rebuilds.
                            FileUtils.rename(importFile, "$md5.txt")
                            val insertBook =
                                File(importTxtFile, "$md5.txt").run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            // The row's bookUrl and name come from the renamed file, so the shelf
                            // entry is keyed by content hash rather than by the original file
                            // name.
                            appDb.bookDao.insert(insertBook)
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                        },  serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                        }) {
                            // Runs after the pipeline completes. It shows the success toast, posts
                            // true to both LiveData objects so observers refresh the shelf, and
                            // tells infoListener the Uri succeeded.
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else if ("epub".equals(FileUtils.getFileExtension(name), true)) {
                infoListener.onStart(uri.toString(), name, "epub")
                if (importEpubFile.exists()) {
                    var md5 = ""
                    // Same copy, upload and rename steps as the txt branch. After them,
                    // EpubFile.upBookInfo fills the Book before insertion, and the Book is passed
                    // on for the cover step.
                    val importFile = File(importEpubFile, name)
                    Observable.just(importEpubFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it
                        }
                        .map {
                            FileUtils.rename(importFile, "$md5.epub")
                            val migrate =
                                File(importEpubFile, "$md5.epub")
                            val insertBook =
                                migrate.run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            // Runs before insert, so any fields it updates on insertBook are what
                            // gets stored.
                            EpubFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                // The cover is uploaded only if upBookInfo left a non-empty
                                // coverUrl that exists on disk. onInfo reports that path first.
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                // Uploads the cover under the same bookcode as the book.
                                // onErrorResumeNext turns any cover failure into an empty string,
                                // so a failed cover never fails the import.
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                           result = it
                            }, serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }){
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else if ("umd".equals(FileUtils.getFileExtension(name), true)) {
                // Identical to the epub branch except that UmdFile supplies the metadata and files
                // go to the umd directory.
                infoListener.onStart(uri.toString(), name, "umd")
                if (importUmdFile.exists()) {
                    var md5 = ""
                    val importFile = File(importUmdFile, name)
                    Observable.just(importUmdFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it
                        }
                        .map {
                            FileUtils.rename(importFile, "$md5.umd")
                            val migrate =
                                File(importUmdFile, "$md5.umd")
                            val insertBook =
                                migrate.run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            // Fills the Book from the UMD file before it is stored, the same way
                            // the epub branch does with EpubFile.
                            UmdFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                            }, serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }){
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else if ("pdf".equals(FileUtils.getFileExtension(name), true)) {
                // Identical to the epub branch except that PdfFile supplies the metadata and files
                // go to the pdf directory.
                infoListener.onStart(uri.toString(), name, "pdf")
                if (importPdfFile.exists()) {
                    var md5 = ""
                    val importFile = File(importPdfFile, name)
                    Observable.just(importPdfFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it
                        }
                        .map {
                            FileUtils.rename(importFile, "$md5.pdf")
                            val migrate =
                                File(importPdfFile, "$md5.pdf")
                            val insertBook =
                                migrate.run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            // Fills the Book from the PDF before insertion, so the cover step
                            // below sees the cover path it set.
                            PdfFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                            }, serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }){
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else if ("mobi".equals(FileUtils.getFileExtension(name), true)) {
                // MOBI files are stored as uploaded, then converted to EPUB. The shelf entry
                // points at the EPUB, which is read with EpubFile metadata.
                infoListener.onStart(uri.toString(), name, "mobi")
                if (importMobiFile.exists()) {
                    var md5 = ""
                    val importFile = File(importMobiFile, name)
                    Observable.just(importMobiFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it

                        }
                        .map {
                            // The original stays in the mobi directory as "<md5>.mobi", matching
                            // getBookUrl("mobi", md5).
                            FileUtils.rename(importFile, "$md5.mobi")
                            val migrate =
                                File(importMobiFile, "$md5.mobi")
                            // The converted book lands in the epub directory under the same hash,
                            // so getBookUrl("epub", md5) finds it.
                            val epubFile = File(importEpubFile, "$md5.epub")
                            val tmp = epubFile.path + epubFile.name
                            File(tmp).let {
                               it.deleteOnExit()
                            }
                            // Writes the EPUB conversion of the renamed original to epubFile's
                            // path.
                            LibMobi.convertToEpub(migrate.path, epubFile.path)
                            FileUtils.rename(tmp, "$md5.epub")
                            // Book points at the converted EPUB, not at the mobi original, which
                            // is why EpubFile.upBookInfo is used below.
                            val insertBook =
                                File(importEpubFile, "$md5.epub").run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            // Metadata and cover come from the converted EPUB.
                            EpubFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                            }, serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }){
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else if ("azw3".equals(FileUtils.getFileExtension(name), true)) {
                // Same flow as the mobi branch: the azw3 original is kept under its hash and
                // converted with LibMobi into the epub directory.
                infoListener.onStart(uri.toString(), name, "azw3")
                if (importAzw3File.exists()) {
                    var md5 = ""
                    val importFile = File(importAzw3File, name)
                    Observable.just(importAzw3File)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it

                        }
                        .map {
                            FileUtils.rename(importFile, "$md5.azw3")
                            val migrate =
                                File(importAzw3File, "$md5.azw3")
                            val epubFile = File(importEpubFile, "$md5.epub")
                            val tmp = epubFile.path + epubFile.name
                            File(tmp).let {
                                it.deleteOnExit()
                            }
                            // Converts the azw3 original into "<md5>.epub" in the epub directory;
                            // the Book row is then built from that EPUB.
                            LibMobi.convertToEpub(migrate.path, epubFile.path)
                            FileUtils.rename(tmp, "$md5.epub")
                            val insertBook =
                                File(importEpubFile, "$md5.epub").run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            EpubFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                            }, serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }){
                        ToastUtils.showShort("导入成功")
                        ImportBooksSucceedLiveData.get().value = true
                        RefreshShelfLiveData.get().value = true
                        infoListener.onSuccess(uri.toString())
                    }
                }
            } else if ("azw".equals(FileUtils.getFileExtension(name), true)) {
                // Same flow as the mobi branch, for azw files stored in the azw directory.
                infoListener.onStart(uri.toString(), name, "azw")
                if (importAzwFile.exists()) {
                    var md5 = ""
                    val importFile = File(importAzwFile, name)
                    Observable.just(importAzwFile)
                        .compose(uploadObservable(uri, importFile, from, listener, infoListener))
                        .map {
                            md5 = it

                        }
                        .map {
                            FileUtils.rename(importFile, "$md5.azw")
                            val migrate =
                                File(importAzwFile, "$md5.azw")
                            val epubFile = File(importEpubFile, "$md5.epub")
                            val tmp = epubFile.path + epubFile.name
                            File(tmp).let {
                                it.deleteOnExit()
                            }
                            // Converts the azw original into "<md5>.epub" in the epub directory;
                            // the Book row is then built from that EPUB.
                            LibMobi.convertToEpub(migrate.path, epubFile.path)
                            FileUtils.rename(tmp, "$md5.epub")
                            val insertBook =
                                File(importEpubFile, "$md5.epub").run {
                                    Book(
                                        bookUrl = this@run.path,
                                        name = this@run.name,
                                        coverUrl = LocalBook.getCoverPath(this@run.path),
                                        type = 256
                                    )
                                }
                            EpubFile.upBookInfo(insertBook)
                            appDb.bookDao.insert(insertBook)
                            insertBook
                        }
                        .flatMap { book ->
                            if (!book.coverUrl.isNullOrEmpty() && File(book.coverUrl ?: "").exists()) {
                                infoListener.onInfo(uri.toString(), book.coverUrl ?: "")
                                HttpUploadRequest()
                                    .addBaseParams(
                                        "myself_bookcover",
                                        "image/jpg",
                                        File(book.coverUrl ?: ""),
                                        "imgupload"
                                    )
                                    .addParam("bookcode", md5)
                                    .executeUploadObservable2()
                                    .compose(RxUtils.rxTranslateMsg())
                                    .onErrorResumeNext(Function<Throwable, Observable<String>> { Observable.just("") })
                            } else {
                                Observable.just("")
                            }
                        }
                        .transform(lifecycleOwner)
                        .subscribeTo(failed = { err ->
                            ToastUtils.showShort("上传文件失败：${err.message}")
                            infoListener.onFail(uri.toString(), err.message, false)
                        }, success = {
                            result = it
                            },  serErrFailed = {
                            ToastUtils.showShort("上传文件失败：${it.message}")
                            infoListener.onFail(uri.toString(), it.message, true)
                            }) {
                            ToastUtils.showShort("导入成功")
                            ImportBooksSucceedLiveData.get().value = true
                            RefreshShelfLiveData.get().value = true
                            infoListener.onSuccess(uri.toString())
                        }
                }
            } else {
                // Reached for any other extension, including an empty name. onStart is not called
                // and import returns null.
                ToastUtils.showShort("暂不支持导入该类型文件")
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while setting up the pipeline, such as a directory lookup
            // or the size query. Errors inside the running pipeline go to the subscribeTo failure
            // callbacks instead.
            ToastUtils.showShort("导入失败：${e.message}")
            infoListener.onFail(uri.toString(), e.message, false)
        }
        // Null on every early exit, on a missing directory, for an unsupported type and after an
        // exception.
        return result
    }

    /**
     * Returns (size in bytes, display name) from the first row the content provider gives for the
     * Uri.
     */
    private fun getFileNameFromUri( uri: Uri): Pair<Long, String>? {
        // A null cursor from the provider makes the whole lookup null.
        val cursor: Cursor =
            MyApplication.context.contentResolver.query(uri, null, null, null, null) ?: return null
        return try {
            // A missing column gives -1 here; reading such an index throws, and the catch below
            // turns that into null.
            val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // An empty cursor means nothing is known about the Uri, and the result is null.
            if (cursor.moveToFirst()) {
                val size = cursor.getLong(sizeIndex)
                val name = cursor.getString(displayNameIndex)
                Pair(size, name)
            } else {
                null
            }
        } catch (e: Exception) {
            // Any read failure is reported as an unknown name and size rather than thrown to
            // import.
            null
        } finally {
            // The cursor is closed on every path, including when a value is returned or an
            // exception is swallowed.
            cursor.close()
        }
    }
}
