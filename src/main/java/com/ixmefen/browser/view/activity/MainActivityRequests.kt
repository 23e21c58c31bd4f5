package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.ShareBooksDetail
import com.ixmefen.browser.utils.Api
import kotlinx.coroutines.CoroutineScope

/**
 * Syncs the white and black url lists; MainActivity runs it at every start.
 */
suspend fun CoroutineScope.requestUrls() {
    requestWhiteBlackUrls()
}

/**
 * Syncs the custom pure mode hosts; MainActivity runs it at most once a day when logged in.
 */
suspend fun CoroutineScope.requestUrlsDaily() {
    requestCustomPureModeUrls()
}

/**
 * Loads the books that a share link (rand and code) points to.
 */
suspend fun CoroutineScope.loadShareDetail(rand: String, code: String): ShareBooksDetail {
    return doRequestShareBooksDetail(Api.getShareBooks("", rand, code), null, null)!!
}

/**
 * Records that the app was opened from a shortcut share link.
 */
suspend fun CoroutineScope.reportShare(requestId: String?) {
    postRequest(Api.saveAppOpenRecord(requestId ?: ""))
}
