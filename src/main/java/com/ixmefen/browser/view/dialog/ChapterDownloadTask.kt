/*
 * Runs the chapters in order through ChapterCheckFlow, passes each result to
 * ChapterResultCollector, and returns after the last one.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.asFlow

/**
 * 下载指定列表的章节
 */
internal suspend fun downloadChapters(
    chapters: List<WebBookChapter>,
    dialog: WebChaptersDialog,
    downloadingDialog: DownloadingChapterDialog
) {
    // A new counter for each call, shared with the result collector.
    val countRef = Ref.IntRef()

    ChapterCheckFlow(chapters.asFlow(), dialog)
        .collect(ChapterResultCollector(countRef, downloadingDialog, chapters))
}
