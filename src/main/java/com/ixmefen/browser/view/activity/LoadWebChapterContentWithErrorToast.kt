/*
 * Loads web chapter content with the child fragment manager and an error callback. On failure, the
 * callback toasts the error, disposes any pending source-chooser disposable, and reopens the
 * source chooser.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope

suspend fun ReadFragment.loadWebChapterContentWithErrorToast(scope: CoroutineScope) {
    viewModel.getWebChapterContent(
        coroutineScope = scope,
        bookInfo = bookInfo,
        viewGroup = binding.flWebView,
        url = arguments?.getString("url") ?: "",
        html = arguments?.getString("html"),
        fragmentManager = childFragmentManager,
        errorCallback = {
            ToastUtils.showShort("加载失败：$it")
            showChooseSourceDisposable?.dispose()
            showChooseSource(true)
        }
    )
}
