/*
 * A key function that maps any keyword string to null.
 */
package com.ixmefen.browser.compose.ui.books.search

object SearchBooksContentItemsDefaultKey : Function1<String, Nothing?> {
    override fun invoke(model: String): Nothing? {
        return null
    }
}
