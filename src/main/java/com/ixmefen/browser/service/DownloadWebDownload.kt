/*
 * Starts or resumes a web book download into a folder named by MD5Util.md5Encode16 of the URL. An
 * existing record is reused. Otherwise a new record is built from the passed details, and fetched
 * book info fills any gaps. The record is saved with status 6, and the WebView is registered in
 * downloadingUrl. Loading then begins through loadWebContent.
 */
package com.ixmefen.browser.service

import androidx.lifecycle.lifecycleScope
import com.android.read.utils.Constant
import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.http.MD5Util
import com.tencent.smtt.sdk.WebView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.downloadWebDownload(
    url: String,
    webView: WebView,
    service: DownloadWebService,
    author: String,
    bookId: String,
    cover: String,
    linkName: String
) {
    val zipFilename = MD5Util.md5Encode16(url)
    val localPath = File(Constant.DIR_DOWNLOAD_WEB, zipFilename)
    FileUtils.createOrExistsDir(localPath)

    // A reused record keeps its author, name, cover and bookId. Only the path, filename and status
    // are overwritten below.
    var download = appDb.downloadFileDao.getDownloadFileByUrl(url)
    if (download != null) {
        //用已保存任务的url标记webView
        webView.tag = download.url
    } else {
        download = DownloadFile()
        webView.tag = url
        // Book info is fetched only for new tasks.
        val bookInfo = service.getBookInfo(
            scope = service.lifecycleScope,
            url = url
        )
        download.author = author.ifBlank {
            bookInfo.author ?: ""
        }
        // Here the fetched name wins and linkName is only the fallback, the reverse of author and
        // cover.
        download.linkName = (bookInfo.name ?: "").ifBlank {
            linkName
        }
        download.url = url
        download.bookId = bookId
        download.cover = cover.ifBlank { bookInfo.cover ?: "" }

    }
    download.localPath = Constant.DIR_DOWNLOAD_WEB
    download.filename = zipFilename
    // The pause path sets status 2 instead.
    download.status = 6
    // Maps the root URL to the WebView doing the work.
    service.downloadingUrl[url] = webView

    // The record is written on the IO dispatcher before any page is loaded.
    withContext(Dispatchers.IO) {
        appDb.downloadFileDao.insert(download)
    }

    //若有上次加载的url则从该处继续加载，否则从首个url开始
    if (download.lastDownloadUrl.isNotBlank()) {
        // Both branches start at index 0 and keep rootUrl as the original URL. Only the first page
        // loaded differs.
        service.loadWebContent(
            scope = this,
            webView = webView,
            rootUrl = url,
            url = download.lastDownloadUrl,
            dirFile = localPath,
            index = 0,
            bookId = bookId
        )
    } else {
        service.loadWebContent(
            scope = this,
            webView = webView,
            rootUrl = url,
            url = url,
            dirFile = localPath,
            index = 0,
            bookId = bookId
        )
    }
}
