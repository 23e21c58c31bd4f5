/*
 * Captures every argument of a paging grid call and replays them, in order, into
 * PagingLazyVerticalGridBody3 when invoked as a (Composer, Int) lambda. The Composer and int given
 * to invoke are appended as the final two arguments.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

/**
 * The item slot here takes the scope and the item but no index, which sets this holder apart from
 * PagingLazyVerticalGridLambda8.
 */
internal class PagingLazyVerticalGridLambda3<T : Any>(
    private val items: LazyPagingItems<T>,
    private val columns: GridCells,
    private val modifier: Modifier,
    private val key: ((Int) -> Any)?,
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val contentPadding: PaddingValues,
    private val header: (Composer, Int) -> Unit,
    private val span: (Throwable, () -> Unit, Composer, Int) -> Unit,
    private val itemSpan: (Throwable, () -> Unit, Composer, Int) -> Unit,
    private val state: LazyGridState,
    private val placeholderContent: (Composer, Int) -> Unit,
    private val loadingMoreContent: (Composer, Int) -> Unit,
    private val noMoreContent: (Composer, Int) -> Unit,
    private val pagingKey: ((T) -> Any?)?,
    private val contentType: ((T) -> Any?)?,
    private val itemContent: (Composer, Int) -> Unit,
    private val count: Int,
    private val userScrollEnabled: Boolean,
    private val refresh: () -> Unit,
    private val reverseLayout: Boolean,
    private val flingEnabled: Boolean,
    private val itemSlot: (LazyGridItemScope, T, Composer, Int) -> Unit,
    private val changedFlags: Int,
    private val moreChangedFlags: Int,
    private val extraChangedFlags: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * Because every captured value is fixed, repeated invocations call the body with identical
   * arguments, and only the Composer and the int vary between calls.
   */
  override fun invoke(
    p1: Composer,
    p2: Int,
  ) {
    // Arguments are matched by position, and key comes before the arrangements here, while Lambda8
    // passes it after contentPadding. Reordering the fields or parameters without updating this
    // call would hand values to the wrong parameters, or fail to compile where the types differ.
    PagingLazyVerticalGridBody3(
        items,
        columns,
        modifier,
        key,
        verticalArrangement,
        horizontalArrangement,
        contentPadding,
        header,
        span,
        itemSpan,
        state,
        placeholderContent,
        loadingMoreContent,
        noMoreContent,
        pagingKey,
        contentType,
        itemContent,
        count,
        userScrollEnabled,
        refresh,
        reverseLayout,
        flingEnabled,
        itemSlot,
        changedFlags,
        moreChangedFlags,
        extraChangedFlags,
        defaultFlags,
        p1,
        p2,
    )
  }
}
