/*
 * Keeps the web-download tables in step by root URL: one method replaces a read record, and the
 * others remove a download's chapters, file entry and read record together.
 */
package com.ixmefen.browser.utils

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.bean.db.entity.DownloadWebReadRecord

object DbUtils {
    fun insertDownloadWebReadRecord(downloadWebReadRecord: DownloadWebReadRecord) {
        // Any existing record with the same rootUrl is deleted before inserting, so this path
        // leaves a single record per root URL.
        var readRecord =
            appDb.downloadWebReadRecordDao.getDownloadWebReadRecordByRootUrl(downloadWebReadRecord.rootUrl)
        if (readRecord != null) {
            appDb.downloadWebReadRecordDao.delete(readRecord)
            appDb.downloadWebReadRecordDao.insert(downloadWebReadRecord)
        } else {
            appDb.downloadWebReadRecordDao.insert(downloadWebReadRecord)
        }

    }

    fun deleteBookWebDownload(downloadFiles: ArrayList<DownloadFile>) {
        downloadFiles.forEach { file ->
            deleteWebDownloadFile(file.url)
        }
    }

    fun deleteWebDownloadFile(rootUrl: String) {
        appDb.downloadWebChapterDao.deleteByRootUrl(rootUrl)
        appDb.downloadFileDao.deleteByUrl(rootUrl)
        appDb.downloadWebReadRecordDao.deleteByRootUrl(rootUrl)
    }
}
