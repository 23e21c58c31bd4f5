/*
 * Returns the stored layout value for any item and position given.
 */
package com.ixmefen.browser.view.fragment

private class ShelfListFragmentInitDataAddType1(private val layout:Int): (Any, Int) -> Int {
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}
