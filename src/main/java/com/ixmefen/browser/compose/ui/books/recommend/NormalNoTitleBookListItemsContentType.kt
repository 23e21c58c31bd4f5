/*
 * Turns a per-book content-type lookup into an index-based one; the index must lie within items.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import com.ixmefen.browser.bean.BookInfo

class NormalNoTitleBookListItemsContentType(
    private val contentType: (BookInfo) -> String?,
    private val items: List<BookInfo>
) : Function1<Int, Any?> {
    override fun invoke(index: Int) : Any? = contentType.invoke(items[index])
}
