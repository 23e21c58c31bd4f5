/*
 * Each run calls the activity's checkBook with true.
 */
package com.ixmefen.browser.view.activity

class CheckBookTask(private val activity: WebViewActivity) {

    fun run() {
        activity.checkBook(true)
    }

}
