/*
 * Sends the list, the link held in the shared reference and the HTML to the listener, then
 * dismisses the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlin.jvm.internal.Ref

/**
 * 协程实现 - 通知章节结果（带链接）
 */
internal class NotifyChaptersWithLinkTask(
    private val dialog: WebChaptersLoadingDialog,
    private val list: ArrayList<WebBookChapter>,
    private val chaptersLink: Ref.ObjectRef<String?>,
    private val html: String
) {
    operator fun invoke() {
        // The reference is read when the task is invoked, so a link set after construction is
        // used; null becomes an empty string.
        dialog.listener?.onWebChapters(list, chaptersLink.element.orEmpty(), html)
        dialog.dismissAllowingStateLoss()
    }
}
