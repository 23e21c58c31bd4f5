package com.ixmefen.browser.view.dialog

// Item type resolver that always yields the same layout.
class ItemTypeB7(private val layout: Int) :
    (Any, Int) -> Int {
    /**
     * The layout is fixed at construction, and neither argument affects it.
     */
    override fun invoke(p1: Any, p2: Int): Int = layout
}
