package com.ixmefen.browser.view.dialog

// Item type resolver that always yields the same layout.
class ItemTypeA7(val layout: Int) :
    (Any, Int) -> Int {
    /**
     * Arguments go unused, and the result always equals the given layout.
     */
    override fun invoke(p1: Any, p2: Int) = layout
}
