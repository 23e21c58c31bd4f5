/*
 * Logs a chapter-page fetch failure to the dialog and then switches the dialog to its failed state
 * when clicked.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction

/**
 * 获取目录式网页内容失败监听器
 * @property dialog WebChaptersLoadingDialog
 */
class ChapterFailureListener(private val dialog: WebChaptersLoadingDialog): DialogAction.ActionListener {

    override fun onClick() {
        dialog.addLog("获取目录网页内容失败")
        dialog.loadFailed()
    }
}
