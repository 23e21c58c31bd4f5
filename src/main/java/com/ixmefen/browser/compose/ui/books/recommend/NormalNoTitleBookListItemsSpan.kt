package com.ixmefen.browser.compose.ui.books.recommend

import com.ixmefen.browser.bean.BookInfo

// Default content type for the list items: none.
object NormalNoTitleBookListItemsSpan : Function1<BookInfo, Nothing?> {
    /**
     * Returns null for every book, so all items share one content type.
     */
    override fun invoke(p1: BookInfo) : Nothing? {
        return null
    }
}
