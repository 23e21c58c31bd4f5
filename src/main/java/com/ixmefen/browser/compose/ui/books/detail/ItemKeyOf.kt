/*
 * Adapts a per-item key function to an index lookup over a list.
 */
package com.ixmefen.browser.compose.ui.books.detail

internal class ItemKeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
