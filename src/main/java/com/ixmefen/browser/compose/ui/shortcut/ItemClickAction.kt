/*
 * Turns a no-argument click into itemClick with the bound index.
 */
package com.ixmefen.browser.compose.ui.shortcut

internal class ItemClickAction(
    private val itemClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        itemClick(index)
    }
}
