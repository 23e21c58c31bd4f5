/*
 * Fetches chapters for a source through the dialog, substituting an empty string for a null URL.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.compose.utils.Result

/**
 * 获取章节目录
 */
private suspend fun fetchChapters(dialog: AiSearchDialog, source: BookSource): Result<AiSearchCheckResult> {
    return dialog.getChapters(source.chapter_url ?: "")
}
