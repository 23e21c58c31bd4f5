/*
 * Ignores the item and position arguments and always returns the stored layout.
 */
package com.ixmefen.browser.view.fragment

import androidx.annotation.LayoutRes

class InitDataAddType4(@LayoutRes private val layout: Int) :
    (Any, Int) -> Int {
    override fun invoke(any: Any, int: Int): Int {
        return layout
    }
}
