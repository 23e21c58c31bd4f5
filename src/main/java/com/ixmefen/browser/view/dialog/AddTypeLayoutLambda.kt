/*
 * Returns the same layout for any item, whatever its data or position.
 */
package com.ixmefen.browser.view.dialog

internal class AddTypeLayoutLambda(private val layout: Int) :
    (Any, Int) -> Int {
    override fun invoke(data: Any, position: Int): Int =
        layout
}
