package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that saves one fetched chapter; its result is the chapter's download result.
 */
internal class ChapterSaveBlock(
    private val content: Triple<String, String, String>,
    private val chapter: WebBookChapter,
    private val dialog: WebChaptersDialog
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = dialog.saveChapter(content, chapter)
}
