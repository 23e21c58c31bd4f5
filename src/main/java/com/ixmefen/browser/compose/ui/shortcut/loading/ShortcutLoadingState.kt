/*
 * Bundles four counts, two rule strings and two WebLink lists into one data-class value.
 */
package com.ixmefen.browser.compose.ui.shortcut.loading

import com.ixmefen.browser.bean.WebLink

/**
 * Fields are val, but both ArrayList contents stay mutable and shared with whoever passed them in.
 */
data class ShortcutLoadingState(
    val linkNum: Int,
    val keyRule: String,
    val linkRule: String,
    val filterNum: Int,
    val readNum: Int,
    val noReadLinks: ArrayList<WebLink>,
    val allLinks: ArrayList<WebLink>
)
