/*
 * Hides the add-to-shelf hint, then runs any pending delayed read mode once.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.gone

/**
 * 隐藏添加书架提示
 */
fun WebViewActivity.hideAddBookHint() {
    binding.ivAddSource.gone()
    if (showReadPage) {
        //延迟进入阅读模式
        showReadPage = false
        enterReadMode(true, downloadLinks)
    }
}
