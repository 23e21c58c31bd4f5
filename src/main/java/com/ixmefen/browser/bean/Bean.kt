/*
 * Wraps a BookInfo in a new ShelfBook, keyed by its id as a string.
 */
package com.ixmefen.browser.bean

fun BookInfo.toShelfBook(): ShelfBook {
    val book = ShelfBook()
    book.bookid = this.id.toString()
    book.book = this
    return book
}
