/*
 * A layout chooser that returns the same stored layout for any row it is given.
 */
package com.ixmefen.browser.view.dialog

class ChooseSourceLayoutProvider4(private val layout: Int) : ((Any, Int) -> Int) {
    override fun invoke(p1: Any, p2: Int): Int = layout
}
