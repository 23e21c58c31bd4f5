/*
 * Suspending wrapper that runs the activity's getBookInfo call on each run.
 */
package com.ixmefen.browser.view.activity

class BindNewBookTask(private val activity: WebViewActivity) {

    suspend fun run() {
        activity.getBookInfo()
    }
}
