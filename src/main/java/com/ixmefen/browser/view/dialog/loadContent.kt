/*
 * Fetches a chapter's content by its URL, using an empty string when the URL is null.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebBookChapter

suspend fun WebChaptersDialog.loadContent(
    chapter: WebBookChapter
) = getWebContent(chapter.url ?: "")
