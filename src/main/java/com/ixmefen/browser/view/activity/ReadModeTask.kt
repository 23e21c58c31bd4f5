/*
 * Turns read mode on only for long text on the page the activity is still showing.
 */
package com.ixmefen.browser.view.activity

internal class ReadModeTask(
    private val activity: WebViewActivity,
    private val text: String,
    private val length: Int,
    private val url: String
) {

    fun run() {
        // For example, a text length of 1000 against a length of 300 gives 700, which is above
        // 650, so read mode is enabled.
        activity.readModeEnable = text.length - length > 650 && url == activity.url
    }
}
