/*
 * Pairs an optional host string with an integer status that defaults to zero.
 */
package com.ixmefen.browser.bean

data class ManuPureUrl(val host: String? = null, val status: Int = 0)
