package com.ixmefen.browser.view.dialog

// Item type resolver that always yields the same layout.
class ItemTypeA10(val layout: Int) :
    (Any, Int) -> Int {
    /**
     * Both arguments are ignored, so every item maps to this layout.
     */
    override fun invoke(p1: Any, p2: Int): Int = layout
}
