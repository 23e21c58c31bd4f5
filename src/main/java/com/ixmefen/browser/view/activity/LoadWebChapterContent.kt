/*
 * Hands the fragment's "url" and "html" arguments to the view model's web chapter loader, using an
 * empty url when none is given.
 */
package com.ixmefen.browser.view.activity

import kotlinx.coroutines.CoroutineScope

suspend fun ReadFragment.loadWebChapterContent(scope: CoroutineScope) {
    viewModel.getWebChapterContent(
        coroutineScope = scope,
        bookInfo = bookInfo,
        viewGroup = binding.flWebView,
        url = arguments?.getString("url") ?: "",
        html = arguments?.getString("html")
    )
}
