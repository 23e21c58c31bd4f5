package com.ixmefen.browser.view.fragment

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Item type lambda registered through addType: every item maps to the same layout.
 */
class HomeFragmentInitDataLambda15AddType9(private val layout: Int) : Lambda<Int>(2), Function2<Any, Int, Int> {
    /**
     * Item and position are ignored, so the result depends only on the layout passed in at
     * construction.
     */
    override fun invoke(item: Any, position: Int): Int {
        return layout
    }
}
