/*
 * Closes the progress dialog and shows the failure message in a toast.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.ToastUtils

/**
 * 下载失败
 * { dialog.dismissAllowingStateLoss(); ToastUtils.showShort("下载失败：" + e.getMessage()) }
 */
internal fun showDownloadError(dialog: DownloadingChapterDialog, e: Throwable) {
    dialog.dismissAllowingStateLoss()
    // A null message is shown as the text null.
    ToastUtils.showShort("下载失败：${e.message}")
}
