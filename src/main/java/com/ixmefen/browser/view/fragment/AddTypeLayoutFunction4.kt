/*
 * Always returns the stored layout id, ignoring the item and position.
 */
package com.ixmefen.browser.view.fragment

class AddTypeLayoutFunction4(private val layout: Int) : Function2<Any, Int, Int> {
    override fun invoke(p1: Any, p2: Int) = layout
}
