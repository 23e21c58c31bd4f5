/*
 * Runs WebContentUtils.js through the activity's evaluateJs and returns that call's result.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.utils.WebContentUtils

suspend fun evaluateContentJs(activity: WebViewActivity) =
    activity.evaluateJs(WebContentUtils.js)
