/*
 * Immutable data class with ten read-only fields and no validation; generated equals and copy give
 * it value semantics.
 */
package com.ixmefen.browser.compose.ui.shortcut

data class ShortcutDetailState(
    val name: String,
    val desc: String,
    val avatar: String,
    val username: String,
    val urls: List<String>,
    val linkNum: Int,
    val keyRule: String,
    val linkRule: String,
    val filterNum: Int,
    val self: Boolean
)
