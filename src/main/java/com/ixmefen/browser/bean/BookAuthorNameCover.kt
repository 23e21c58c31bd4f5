/*
 * Holds a book's name, author and cover. Each is optional and defaults to null.
 */
package com.ixmefen.browser.bean

data class BookAuthorNameCover(
    val name: String? = null,
    val author: String? = null,
    val cover: String? = null
)
