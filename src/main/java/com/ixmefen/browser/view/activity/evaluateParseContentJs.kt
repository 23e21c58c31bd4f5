/*
 * Runs JSUtils.parseContentJs through the activity's evaluateJs and returns that call's result.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.utils.JSUtils

suspend fun evaluateParseContentJs(activity: WebViewActivity) =
    activity.evaluateJs(JSUtils.parseContentJs)
