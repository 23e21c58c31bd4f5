/*
 * Gives back the fixed layout value, whatever item or position is passed.
 */
package com.ixmefen.browser.view.dialog

class ItemTypeLayout2(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int): Int = layout
}
