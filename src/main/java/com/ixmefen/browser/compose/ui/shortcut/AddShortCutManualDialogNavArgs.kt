/*
 * Navigation arguments for the manual shortcut dialog, all defaulting to empty strings; only url
 * is mutable.
 */
package com.ixmefen.browser.compose.ui.shortcut

data class AddShortCutManualDialogNavArgs(
    val id: String = "",
    var url: String = "",
    val title: String = "",
    val desc: String = "",
    val keyRules: String = "",
    val linkRules: String = "",
)
