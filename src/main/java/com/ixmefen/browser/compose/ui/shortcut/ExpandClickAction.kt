/*
 * Turns a no-argument expand click into expandClick with the bound row index.
 */
package com.ixmefen.browser.compose.ui.shortcut

internal class ExpandClickAction(
    private val expandClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        expandClick(index)
    }
}
