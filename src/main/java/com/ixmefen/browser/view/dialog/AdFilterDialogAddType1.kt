/*
 * Returns the same layout id for every model and position.
 */
package com.ixmefen.browser.view.dialog

class AdFilterDialogAddType1(private val layout: Int) : (Any, Int) -> Int {

    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
