/*
 * A content type function that gives every item the same null type.
 */
package com.ixmefen.browser.compose.ui.books.detail

internal object DefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
