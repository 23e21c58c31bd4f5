/*
 * Turns a per-entry key function into an index-based one: each call looks up the entry at the
 * index and returns its key.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import com.ixmefen.browser.compose.ui.books.models.BaseBooksRecommend
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class BooksRecommendItemKey(private val key: Function1<Any?, Any>, private val items: List<BaseBooksRecommend>) :
    Lambda<Any>(1), Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }

}
