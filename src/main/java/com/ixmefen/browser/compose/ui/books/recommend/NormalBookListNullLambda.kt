package com.ixmefen.browser.compose.ui.books.recommend

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

// Default content type for the normal book list items: always null.
class NormalBookListNullLambda : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }

    /**
     * One shared instance serves every caller, since this lambda holds no state.
     */
    companion object {
        @JvmField
        val INSTANCE = NormalBookListNullLambda()
    }
}
