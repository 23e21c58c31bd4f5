/*
 * Deletes a web download by root URL: its chapter and read-record rows, then its saved file and
 * file row, then it notifies listeners on the main thread.
 */
package com.ixmefen.browser.service

import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.db.appDb
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadWebDelete(
    url: String,
    service: DownloadWebService
) {
    appDb.downloadWebChapterDao.deleteByRootUrl(url)
    appDb.downloadWebReadRecordDao.deleteByRootUrl(url)
    // With no file row for the URL, no file or row is deleted, but listeners are still told.
    appDb.downloadFileDao.getDownloadFileByUrl(url)?.let {
        FileUtils.delete(
            File(
                it.localPath,
                it.filename
            )
        )
        appDb.downloadFileDao.delete(it)
    }
    withContext(Dispatchers.Main) {
        service.listenerList.forEach {
            it.onDelete(url)
        }
    }
}
