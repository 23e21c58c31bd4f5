/*
 * Holds a titled list of books under a type tag; data-class equality compares all three fields.
 */
package com.ixmefen.browser.compose.ui.books.models

import com.ixmefen.browser.bean.BookInfo

data class BooksGroup(
    val type: String,
    val title: String,
    val list: List<BookInfo>,
)
