/*
 * Maps a grid index to a content type by passing items[index] to contentType.
 */
package com.ixmefen.browser.compose.ui.shortcut

class ColorSelectorContentTypeLambda(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
