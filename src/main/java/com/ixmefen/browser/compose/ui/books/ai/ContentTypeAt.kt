/*
 * Looks up a content type by list position by applying the item function to that element.
 */
package com.ixmefen.browser.compose.ui.books.ai

class ContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override operator fun invoke(item: Int): Any? {
        return contentType(items[item])
    }
}
