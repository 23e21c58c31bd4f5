/*
 * Declared as a fun interface, so a lambda taking a nullable url and a pc flag can implement it.
 */
package com.ixmefen.browser.listener

fun interface WebBookLinkClickListener {
    fun onLinkClick(url: String?, pc: Boolean)
}
