/*
 * Writes the given activity's current page URL into the caller's reference holder.
 */
package com.ixmefen.browser.view.activity

import kotlin.jvm.internal.Ref

fun WebViewActivity.captureUrl(activity: WebViewActivity, url: Ref.ObjectRef<String>) {
    url.element = activity.url // 获取当前网页Url
}
