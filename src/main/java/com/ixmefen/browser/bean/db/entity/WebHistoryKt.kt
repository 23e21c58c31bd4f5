/*
 * Builds a ShelfBook from a history row's book ids and book details.
 */
@file:JvmName("WebHistoryKt")

package com.ixmefen.browser.bean.db.entity

import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.ShelfBook

fun WebHistory.toShelfBook(): ShelfBook{
    return ShelfBook().apply {
        // this@toShelfBook names the WebHistory, because plain this inside apply is the new
        // ShelfBook.
        bookid = this@toShelfBook.bookId
        sourceid = this@toShelfBook.sourceId
        // Title, urls and time are not carried over.
        book = BookInfo(
            author = this@toShelfBook.author,
            name = this@toShelfBook.bookName,
            desc = this@toShelfBook.bookDesc,
            cover = this@toShelfBook.cover
        )
    }
}
