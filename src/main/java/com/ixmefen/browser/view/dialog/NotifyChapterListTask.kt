/*
 * Sends a copy of the chapter list, the link in the shared reference and the page HTML to the
 * dialog's listener, then closes the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlin.jvm.internal.Ref

/**
 * 协程实现 - 通知章节列表
 */
internal class NotifyChapterListTask(
    private val dialog: WebChaptersLoadingDialog,
    private val chapterList: List<WebBookChapter>,
    private val chaptersLink: Ref.ObjectRef<String?>,
    private val html: String
) {
    operator fun invoke() {
        // A null link is sent as an empty string. With no listener set, nothing is sent, but the
        // dialog still closes.
        dialog.listener?.onWebChapters(ArrayList(chapterList), chaptersLink.element.orEmpty(), html)
        dialog.dismissAllowingStateLoss()
    }
}
