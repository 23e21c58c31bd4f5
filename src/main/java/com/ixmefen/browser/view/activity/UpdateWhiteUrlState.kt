/*
 * Looks up the root domain of the current URL in the white-URL table, then switches to the main
 * thread to update the view. With no entry, it shows the add-source button tagged with a
 * WebBookAvailable for parentUrl, and otherwise hides it. A pending read-page request is then
 * consumed, with the flag cleared before enterReadMode so it runs once.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.gone
import com.melmezo.core.utils.visible
import com.ixmefen.browser.R
import com.ixmefen.browser.bean.WebBookAvailable
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewActivity.updateWhiteUrlState(
    parentUrl: String
) {
    var whiteUrlBean = appDb.whiteUrDao
        .getWhiteUrlByUrl(WebContentUtils.getRootDomain(currCheckUrl))
    withContext(Dispatchers.Main) {
        if (whiteUrlBean == null) {
            binding.ivAddSource.visible()
            binding.ivAddSource.setImageResource(R.mipmap.ic_add_book_hint)
            binding.ivAddSource.setTag(
                WebBookAvailable(
                    parentUrl
                )
            )
        } else {
            binding.ivAddSource.gone()
        }
        if (showReadPage) {
            showReadPage = false
            enterReadMode(true, downloadLinks)
        }
    }
}
