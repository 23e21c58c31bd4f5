/*
 * Groups optional lists of pattern strings for title, author and cover; any of the lists may be
 * null.
 */
package com.ixmefen.browser.bean

data class BookInfoRegex(
    val title:ArrayList<String>?=null,
    val author:ArrayList<String>?=null,
    val cover: ArrayList<String>? = null,
)
