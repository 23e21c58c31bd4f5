/*
 * Turns a group row's no-argument click into itemClick with its index.
 */
package com.ixmefen.browser.compose.ui.shortcut

internal class GroupItemClickAction(
    private val itemClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        itemClick(index)
    }
}
