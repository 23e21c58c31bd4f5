/*
 * Maps a grid index to an item key by applying key to items[index].
 */
package com.ixmefen.browser.compose.ui.shortcut

class ColorSelectorKeyLambda(
    private val key: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
