/*
 * Shows the add-to-shelf icon and stores the page url with its freshly fetched HTML in the view's
 * tag.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookAvailable

/**
 * 显示添加到书架的提示
 */
suspend fun WebViewActivity.showAddBookHint() {
    binding.ivAddSource.visible()
    binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
    binding.ivAddSource.tag =
        WebBookAvailable(url, getWebHtml())
}
