/*
 * Looks up the root domain of currCheckUrl in the black and white list tables, then switches to
 * the main dispatcher to hand both results to checkBookSource.
 */
package com.ixmefen.browser.view.activity

import android.net.Uri
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 是否在黑白名单
 */
suspend fun WebViewActivity.checkBlackWhiteUrls() {
    Uri.parse(currCheckUrl)
    val blackUrl =
        appDb.blackUrlDao.getBlackUrlByUrl(
            WebContentUtils.getRootDomain(currCheckUrl)
        )
    val whiteUrl =
        appDb.whiteUrDao.getWhiteUrlByUrl(
            WebContentUtils.getRootDomain(currCheckUrl)
        )
    // Either lookup may be null when the domain has no entry.
    withContext(Dispatchers.Main) {
        //校验网页限制源
        checkBookSource(blackUrl, whiteUrl)
    }
}
