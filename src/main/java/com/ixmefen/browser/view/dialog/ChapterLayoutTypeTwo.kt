/*
 * Returns the layout id given to the constructor, whatever the model or position.
 */
package com.ixmefen.browser.view.dialog

class ChapterLayoutTypeTwo(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
