/*
 * Closes the progress dialog, even if its state is already saved, and shows a short completion
 * toast.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.utils.ToastUtils

/**
 * 下载完成
 * { dialog.dismissAllowingStateLoss(); ToastUtils.showShort("下载完成") }
 */
internal fun showDownloadComplete(dialog: DownloadingChapterDialog) {
    dialog.dismissAllowingStateLoss()
    ToastUtils.showShort("下载完成")
}
