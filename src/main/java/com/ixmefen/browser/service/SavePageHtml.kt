/*
 * Saves one downloaded page's HTML to a file, records it as a chapter row, adds the file's size to
 * the parent download's total, then reports that size to progress listeners.
 */
package com.ixmefen.browser.service

import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.http.MD5Util
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun savePageHtml(
    url: String,
    dirFile: File,
    html: String,
    rootUrl: String,
    webTitle: Ref.ObjectRef<String>,
    index: Int,
    bookId: String,
    service: DownloadWebService
) {
    // The name comes from a hash of the page URL, so the same URL always maps to the same file.
    val fileName = MD5Util.md5Encode16(url)
    val chapterFile = File(dirFile, "$fileName.html")
    // Any earlier file for this URL is removed before the new HTML is written without appending.
    FileUtils.delete(chapterFile)
    FileUtils.writeFileFromString(chapterFile, html, false)
    appDb.downloadWebChapterDao.insert(
        DownloadWebChapter(
            url,
            rootUrl,
            webTitle.element,
            index,
            chapterFile.path,
            fileName,
            bookId
        )
    )
    appDb.downloadFileDao.increaseSizeByUrl(rootUrl, chapterFile.length())
    // Listeners are invoked on the main thread, after the database updates have run.
    withContext(Dispatchers.Main) {
        service.listenerList.forEach {
            it.onProgress(rootUrl, chapterFile.length())
        }
    }
}
