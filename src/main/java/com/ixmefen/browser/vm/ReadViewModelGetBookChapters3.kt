/*
 * Hides the given LoadView's loading view when invoked; the Unit argument is ignored.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.listener.LoadView

/**
 * 隐藏加载控件
 */
class ReadViewModelGetBookChapters3(
    private val loadView: LoadView
) {
    suspend operator fun invoke(any: Unit) {
        loadView.hideLoadingView()
    }
}
