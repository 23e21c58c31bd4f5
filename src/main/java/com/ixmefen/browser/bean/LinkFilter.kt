/*
 * Pairs an optional filter name with a mutable selection flag.
 */
package com.ixmefen.browser.bean

data class LinkFilter(
    val name: String? = null,
    var select: Boolean = false
)
