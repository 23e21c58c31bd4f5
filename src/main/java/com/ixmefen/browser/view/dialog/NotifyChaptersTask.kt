/*
 * Sends the list as given, the dialog's own url and the HTML to the listener, then closes the
 * dialog even when no listener is set.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter

/**
 * 协程实现 - 通知章节结果
 */
internal class NotifyChaptersTask(
    private val dialog: WebChaptersLoadingDialog,
    private val list: ArrayList<WebBookChapter>,
    private val html: String
) {
    operator fun invoke() {
        dialog.listener?.onWebChapters(list, dialog.url, html)
        dialog.dismissAllowingStateLoss()
    }
}
