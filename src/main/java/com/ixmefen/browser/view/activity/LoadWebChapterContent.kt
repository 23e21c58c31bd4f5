package com.ixmefen.browser.view.activity

import kotlinx.coroutines.CoroutineScope

/**
 * Same call as the null-book branch of loadAdFilterRulesAndContent, without a failure callback.
 */
suspend fun ReadFragment.loadWebChapterContent(scope: CoroutineScope) {
    viewModel.getWebChapterContent(
        coroutineScope = scope,
        bookData = bookInfo,
        mFlWebView = binding.flWebView,
        url = arguments?.getString("url") ?: "",
        contentForLocalKnowledgeBase = arguments?.getString("html")
    )
}
