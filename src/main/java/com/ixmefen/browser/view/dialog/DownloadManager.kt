package com.ixmefen.browser.view.dialog

import com.android.read.utils.Constant
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import java.io.File

/**
 * Offline copies of web books (downloads kept in Constant.DIR_DOWNLOAD_WEB): looks up a saved
 * chapter and deletes downloads with their chapter rows and files. Call off the main thread.
 */
class DownloadManager private constructor() {

    companion object {
        val instance: DownloadManager by lazy { DownloadManager() }
    }

    fun getDownloadWebChapter(url: String): DownloadWebChapter? =
        appDb.downloadWebChapterDao.getDownloadWebChapterByUrl(url)

    /**
     * Deletes the web download of [url]: its record, its chapters and its folder.
     */
    fun deleteWebUrl(url: String) {
        val download = appDb.downloadFileDao.getDownloadFileByUrl(url)
        appDb.downloadWebChapterDao.deleteByRootUrl(url)
        appDb.downloadFileDao.deleteByUrl(url)
        if (download != null && download.filename.isNotBlank()) {
            File(download.localPath, download.filename).deleteRecursively()
        }
    }

    /**
     * Deletes every web download.
     */
    fun deleteWebUrl() {
        appDb.downloadFileDao.getAll()
            .filter { it.localPath == Constant.DIR_DOWNLOAD_WEB }
            .forEach { deleteWebUrl(it.url) }
    }
}
