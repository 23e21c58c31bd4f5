/*
 * Binds a row index so a child-select callback receives both row and child indices.
 */
package com.ixmefen.browser.compose.ui.shortcut

internal class ChildSelectClickAction(
    private val childSelectClick: (Int, Int) -> Unit,
    private val index: Int
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        childSelectClick(
            index,
            it
        )
    }
}
