package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that fetches one chapter's content (text, title, page html) for download.
 */
internal class ChapterContentBlock(
    private val dialog: WebChaptersDialog,
    private val chapter: WebBookChapter
) : suspend (CoroutineScope) -> Triple<String, String, String> {
    override suspend fun invoke(scope: CoroutineScope): Triple<String, String, String> =
        dialog.loadContent(chapter)
}
