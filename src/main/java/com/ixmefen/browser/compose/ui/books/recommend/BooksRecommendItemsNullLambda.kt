package com.ixmefen.browser.compose.ui.books.recommend

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Default content type for the recommend list items: always null.
class BooksRecommendItemsNullLambda : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(p0: Any?): Nothing? {
 return null
    }

    /**
     * One shared instance serves every caller, since this lambda holds no state.
     */
    companion object {
        @JvmField
        val INSTANCE = BooksRecommendItemsNullLambda()
    }
}
