/*
 * Looks up the whitelist entry for the chapter URL's root domain in the app database, then updates
 * the add-source icon.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.db.getAppDb
import com.ixmefen.browser.utils.WebContentUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WebViewActivity.checkBookWhiteUrlTask(activity: WebViewActivity, chapterUrl: Ref.ObjectRef<String>) {
    val rootUrl = WebContentUtils.getRootDomain(chapterUrl.element)
    val whiteUrl = getAppDb().whiteUrDao.getWhiteUrlByUrl(rootUrl)
    // The icon is a view, so this switches to the main thread before touching it.
    withContext(Dispatchers.Main) { updateAddSourceIcon(whiteUrl, activity, chapterUrl) }
}
