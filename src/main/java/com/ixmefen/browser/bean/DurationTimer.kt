/*
 * Mutable record holding an optional name, an integer time defaulting to zero, and a selected
 * flag.
 */
package com.ixmefen.browser.bean

data class DurationTimer(var name: String? = null, var time: Int = 0, var select: Boolean = false)
