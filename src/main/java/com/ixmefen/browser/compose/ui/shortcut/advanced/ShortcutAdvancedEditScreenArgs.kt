/*
 * Data class bundling six unvalidated string fields, compared and copied by value.
 */
package com.ixmefen.browser.compose.ui.shortcut.advanced

data class ShortcutAdvancedEditScreenArgs(
    val id: String,
    val url: String,
    val name: String,
    val desc: String,
    val keyRule: String,
    val linkRule: String
)
