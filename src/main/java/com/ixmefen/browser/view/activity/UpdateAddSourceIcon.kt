/*
 * Applies a whitelist lookup result to the add-source button and then carries out any pending
 * switch to read mode; checkBookWhiteUrlTask calls it on the main thread.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.db.entity.WhiteUrl
import kotlin.jvm.internal.Ref

/** 未在白名单中时显示添加书源按钮,否则隐藏;如需要则进入阅读模式 */
fun WebViewActivity.updateAddSourceIcon(whiteUrl: WhiteUrl?, activity: WebViewActivity, chapterUrl: Ref.ObjectRef<String>) {
    if (whiteUrl == null) {
        binding.ivAddSource.visible()
        binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
        // The chapter URL is stored on the button's tag, wrapped in WebBookAvailable.
        binding.ivAddSource.tag = WebBookAvailable(chapterUrl.element)
    } else binding.ivAddSource.gone()
    if (showReadPage) {
        // The flag is cleared before entering, so each request enters read mode only once.
        showReadPage = false
        enterReadMode(true, downloadLinks)
    }
}
