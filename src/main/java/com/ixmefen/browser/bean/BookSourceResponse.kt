/*
 * Holds two optional book source lists; either may be null.
 */
package com.ixmefen.browser.bean

data class BookSourceResponse(
    val list: ArrayList<BookSource>? = null,
    val bind_list: ArrayList<BookSource>? = null
)
