package com.ixmefen.browser.view.dialog

// Item type resolver that always yields the same layout.
class ItemTypeB10(val layout: Int) :
    (Any, Int) -> Int {
    /**
     * Position and item are ignored, and the one layout is always returned.
     */
    override fun invoke(p1: Any, p2: Int): Int = layout
}
