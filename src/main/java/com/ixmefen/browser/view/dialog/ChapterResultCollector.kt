package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Counts each chapter result into the progress dialog and closes it after the last chapter.
 */
internal class ChapterResultCollector(
    private val countRef: Ref.IntRef,
    private val downloadingDialog: DownloadingChapterDialog,
    private val chapters: List<WebBookChapter>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        countRef.element++
        downloadingDialog.updateProgress(countRef.element, chapters.size)
        if (countRef.element >= chapters.size) {
            downloadingDialog.dismissAllowingStateLoss()
        }
    }
}
