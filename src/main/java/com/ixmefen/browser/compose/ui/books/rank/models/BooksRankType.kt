/*
 * One rank tab: its request key, display title and whether it is selected.
 */
package com.ixmefen.browser.compose.ui.books.rank.models

data class BooksRankType(val type: String, val title: String, val select: Boolean)
