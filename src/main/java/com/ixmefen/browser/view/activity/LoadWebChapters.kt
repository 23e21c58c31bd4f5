/*
 * Loads the reader's web chapter content from the url and html arguments. A missing url becomes
 * empty. An error toasts, disposes the pending choose-source subscription and reopens source
 * selection.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope

suspend fun ReadFragment.loadWebChapters(scope: CoroutineScope) {
    viewModel.getWebChapterContent(
        scope,
        bookInfo,
        binding.flWebView,
        arguments?.getString("url") ?: "",
        arguments?.getString("html"),
        errorCallback = {
            ToastUtils.showShort("加载失败：$it")
            showChooseSourceDisposable?.dispose()
            showChooseSource(true)
        },
    )
}
