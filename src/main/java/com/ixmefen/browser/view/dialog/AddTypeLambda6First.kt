package com.ixmefen.browser.view.dialog

// Returns the fixed item layout regardless of model and position
internal class AddTypeLambda6First(private val layout: Int) : (Any, Int) -> Int {
    /**
     * Being a function object, it can be passed wherever a layout selector is expected.
     */
    override fun invoke(model: Any, position: Int): Int {
        return layout
    }
}
