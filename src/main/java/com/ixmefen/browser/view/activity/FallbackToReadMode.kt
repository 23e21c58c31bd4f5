/*
 * Enters read mode with the links carried by the launching intent.
 */
package com.ixmefen.browser.view.activity

fun WebViewActivity.fallbackToReadMode(@Suppress("UNUSED_PARAMETER") throwable: Throwable? = null) {
    enterReadMode(
        links = intent.getParcelableArrayListExtra("links")
    )
}
