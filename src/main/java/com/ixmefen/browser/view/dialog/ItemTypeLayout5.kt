/*
 * Returns the same layout value for any item and any position.
 */
package com.ixmefen.browser.view.dialog

class ItemTypeLayout5(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int): Int = layout
}
