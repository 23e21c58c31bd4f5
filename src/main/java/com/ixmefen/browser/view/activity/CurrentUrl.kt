/*
 * Exposes the URL currently loaded in the activity's web view, possibly null.
 */
package com.ixmefen.browser.view.activity

fun WebViewActivity.currentUrl(): String? = binding.webView.url
