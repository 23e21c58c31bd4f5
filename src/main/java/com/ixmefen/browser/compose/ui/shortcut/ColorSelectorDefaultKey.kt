/*
 * Key function that ignores its argument and always returns null.
 */
package com.ixmefen.browser.compose.ui.shortcut

object ColorSelectorDefaultKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
