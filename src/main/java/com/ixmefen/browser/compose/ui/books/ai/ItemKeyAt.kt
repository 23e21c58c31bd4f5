/*
 * Looks up an item key by list position, applying the key function.
 */
package com.ixmefen.browser.compose.ui.books.ai

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(item: Int): Any? {
        return key(items[item])
    }
}
