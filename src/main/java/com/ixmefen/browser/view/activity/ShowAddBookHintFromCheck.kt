/*
 * Does the same as showAddBookHint: shows the add-to-shelf icon and tags it with the page url and
 * its fetched HTML.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookAvailable

suspend fun WebViewActivity.showAddBookHintFromCheck() {
    binding.ivAddSource.visible()
    binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
    binding.ivAddSource.tag =
        WebBookAvailable(url, getWebHtml())
}
