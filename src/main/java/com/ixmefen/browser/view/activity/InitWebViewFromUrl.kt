/*
 * Sets up the web view from a URL, passing true to initWebView.
 */
package com.ixmefen.browser.view.activity

fun WebViewActivity.initWebViewFromUrl(url: String) = initWebView(url, true)
