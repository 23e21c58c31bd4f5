/*
 * Adapts a per-color span function to the grid's index-based span callback, forwarding the scope
 * and items[index].
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ColorSelectorSpanLambda(
    private val span: (LazyGridItemSpanScope,String) -> GridItemSpan,
    private val items: List<String>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(span: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The parameter shadows the field, so this.span is the wrapped function.
        return this.span.invoke(span,items[index])
    }
}
