/*
 * Saves the image a WebView hit test points to by passing its extra to GlideUtils.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.GlideUtils
import com.tencent.smtt.sdk.WebView

suspend fun WebViewActivity.saveHitTestImage(hitTestResult: WebView.HitTestResult) {
    GlideUtils.saveImage(this, hitTestResult.extra)
}
