/*
 * Adapts a per-item content type function to an index lookup over a fixed list.
 */
package com.ixmefen.browser.compose.ui.books.detail

internal class ItemContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
