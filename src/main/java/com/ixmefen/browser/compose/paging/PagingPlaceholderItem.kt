/*
 * Adapts a plain (Composer, Int) placeholder to the grid item lambda shape by ignoring the item
 * scope and the caller's flags.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

internal class PagingPlaceholderItem(
    private val placeholderContent: (Composer, Int) -> Unit,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
  override fun invoke(
    p1: LazyGridItemScope,
    p2: Composer,
    p3: Int,
  ) {
    // Flags are always 0 here, whatever p3 holds.
    placeholderContent(p2, 0)
  }
}
