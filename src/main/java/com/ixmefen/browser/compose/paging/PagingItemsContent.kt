/*
 * Supplies each cell of a lazy grid: it reads the item at the grid index from the paging items and
 * hands scope, index and item to pagingItemContent.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems

internal class PagingItemsContent(
    private val pagingData: LazyPagingItems<*>,
    private val pagingItemContent: (LazyGridItemScope, index: Int, item: Any, Composer, Int) -> Unit,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
  override fun invoke(
    p1: LazyGridItemScope,
    p2: Int,
    p3: Composer,
    p4: Int,
  ) {
    val item: Any? = pagingData[p2]
    // A null item, such as a placeholder not yet loaded, leaves the cell empty.
    if (item != null) {
      // Forwards the change flags of the scope and index parameters.
      pagingItemContent(p1, p2, item, p3, p4 and 14 or (p4 and 112))
    }
  }
}
