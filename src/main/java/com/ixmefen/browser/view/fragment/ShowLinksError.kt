/*
 * Shows the error's message, after a failure prefix, in the loading view.
 */
package com.ixmefen.browser.view.fragment

fun WebLinksDialogFragment.showLinksError(e: Throwable) {
    binding.loadingView.showError("加载失败：${e.message}")
}
