/*
 * Shows the loading view of the given LoadView when invoked, and does nothing else.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.listener.LoadView

/**
 * 加载数据和处理加载控件显示
 */
class ReadViewModelGetBookChapters2(
    private val loadView: LoadView
) {
    suspend operator fun invoke() {
        loadView.showLoadingView()
    }
}
