/*
 * Turns a per-book key function into an index-based one; the index must lie within items.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import com.ixmefen.browser.bean.BookInfo

class NormalBookListItemsKey(
    private val key: (BookInfo) -> String,
    private val items: List<BookInfo>
) : Function1<Int, Any> {
    override fun invoke(index: Int) : Any = key.invoke(items[index])
}
