/*
 * Loads the next chapter URL and then the previous one, in that order, through
 * WebContentUtils.getWebContent in the fragment's web view container, and returns only the
 * previous chapter's result.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.CoroutineScope

public suspend fun ReadFragment.loadAdjacentChapters(
    scope: CoroutineScope,
    nextWebUrl: String,
    lastWebUrl: String
): BookResponse? {
    WebContentUtils.getWebContent(
        coroutineScope = scope,
        viewGroup = binding.flWebView,
        url =  nextWebUrl,
        bookInfo = bookInfo,
    )
    return WebContentUtils.getWebContent(
        coroutineScope = scope,
        viewGroup = binding.flWebView,
        url = lastWebUrl,
        bookInfo = bookInfo,
    )
}
