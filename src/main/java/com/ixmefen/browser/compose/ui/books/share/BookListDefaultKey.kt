/*
 * Maps every item to null, whatever item it is given.
 */
package com.ixmefen.browser.compose.ui.books.share

object BookListDefaultKey : (Any?) -> Any? {

    override fun invoke(p1: Any?) = null
}
