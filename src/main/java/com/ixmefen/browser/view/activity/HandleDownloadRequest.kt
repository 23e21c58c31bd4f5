/*
 * Handles a download request from the page: a url already in the download table may be offered for
 * re-download, and otherwise the user confirms a new one. The table lookup runs on the caller's
 * dispatcher, the dialogs are shown on Main, and DownloadService starts only when the user
 * confirms.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.FileUtils
import com.melmezo.core.utils.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.service.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewActivity.handleDownloadRequest(
    url: String?,
    contentLength: Long,
    fileName: String?,
    downloadUrl: String?
) {
    // Lookup is keyed on the file's url, as the download service keeps it; a null url is looked up as empty.
    val file = appDb.downloadFileDao.getDownloadFileByUrl(downloadUrl?:"")
    file?.let {
        // Only status 1 prompts for a re-download, so any other stored status ends with no dialog.
        if (it.status == 1) {
            withContext(Dispatchers.Main) {
                XPopup.Builder(this@handleDownloadRequest)
                    .asConfirm("提示", "文件已下载，是否重新下载？", {
                        DownloadService.startDownload(this@handleDownloadRequest, downloadUrl!!, fileName ?: "")
                        ToastUtils.showShort("开始下载...")
                    })
                    .show()
            }
        }
        // Any url found in the table returns here, so it never reaches the new-download dialog
        // below.
        return
    }
    withContext(Dispatchers.Main) {
        // A zero length leaves the size out of the dialog, since there is no size to show.
        if (contentLength != 0L) {
            val size = FileUtils.byte2FitMemorySize(contentLength) //转换为下载大小
            XPopup.Builder(this@handleDownloadRequest).asConfirm("提示", "是否下载\"$fileName\"\n（$size）", object :
                OnConfirmListener {
                override fun onConfirm() {
                    DownloadService.startDownload(this@handleDownloadRequest, downloadUrl!!, fileName ?: "")
                    ToastUtils.showShort("开始下载...")
                }
            }).show()
        } else {
            XPopup.Builder(this@handleDownloadRequest).asConfirm("提示", "是否下载\"$fileName\"", object : OnConfirmListener {
                override fun onConfirm() {
                    DownloadService.startDownload(this@handleDownloadRequest, downloadUrl!!, fileName ?: "")
                    ToastUtils.showShort("开始下载...")
                }
            }).show()
        }
    }
}
