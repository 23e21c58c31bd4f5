/*
 * Turns a per-book content-type function into an index-based one: each call looks up the book at
 * the index and returns its type.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import com.ixmefen.browser.bean.BookInfo
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class NewBookListItemContentType(
    private val contentType: Function1<Any?, Any?>, private val items: List<BookInfo>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
