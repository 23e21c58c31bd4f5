/*
 * Pairs a page URL with its HTML; either may be null.
 */
package com.ixmefen.browser.bean

data class WebBookAvailable(val url: String? = null, val html: String? = null)
