/*
 * Holds one comment's display data: author name, avatar, time and text, all as strings.
 */
package com.ixmefen.browser.compose.ui.books.models

data class BookComment(val username: String,val avatar:String,val time:String,val content:String)
