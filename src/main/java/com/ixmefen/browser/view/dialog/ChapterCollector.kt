/*
 * Counts each true value from a chapter-caching flow in a shared IntRef and shows that count
 * against chapters.size on the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ChapterCollector(
    private val cachedCount: Ref.IntRef,
    private val dialog: DownloadingChapterDialog,
    private val chapters: List<WebBookChapter>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            cachedCount.element++
            withContext(Dispatchers.Main) {
                // The progress update has to run on the main dispatcher.
                dialog.updateProgress(cachedCount.element, chapters.size)
            }
        }
    }
}
