/*
 * Returns the same fixed layout id for every model and position.
 */
package com.ixmefen.browser.view.dialog

class ChapterLayoutTypeOne(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
