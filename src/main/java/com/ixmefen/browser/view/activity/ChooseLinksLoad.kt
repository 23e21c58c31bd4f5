/*
 * Loads chapter content from the first chosen link and passes the whole list on to
 * viewModel.getWebChapterContent. On failure it shows a toast, disposes any pending choose-source
 * disposable and reopens the source chooser.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.WebLink
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

public suspend fun ReadFragment.loadChosenLinks(
    scope: CoroutineScope,
    webLinks: ArrayList<WebLink>
) {
    // An empty list throws IndexOutOfBoundsException at webLinks[0] before any loading starts.
    viewModel.getWebChapterContent(
        coroutineScope = scope,
        bookInfo = bookInfo,
        viewGroup = binding.flWebView,
        url = webLinks[0].link,
        links = webLinks,
        errorCallback = { errorMsg ->
            ToastUtils.showShort("加载失败：$errorMsg")
            this.showChooseSourceDisposable?.dispose()
            showChooseSource(true)
        }
    )
}
