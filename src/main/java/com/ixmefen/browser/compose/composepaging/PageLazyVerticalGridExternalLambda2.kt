/*
 * Stores the arguments of a PageLazyVerticalGrid call and repeats that call when invoked with a
 * Composer and an Int, passing every stored value through unchanged. Unlike
 * PageLazyVerticalGridExternalLambda1, it holds items with nullable elements, a placeholder slot
 * and a footer that receives a LoadState.Error. It has no reorderable or paging item content, and
 * it places key before the arrangements. Its loadMoreErrorContent also comes before
 * loadingMoreContent.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.ixmefen.browser.compose.composepaging.pagingsource.ComposePagingSource

internal class PageLazyVerticalGridExternalLambda2(
    private val items: PagingSnapshotStateItems<Any?>,
    private val columns: Int,
    private val modifier: Modifier,
    private val itemContent: Function3<LazyGridItemScope, Any?, Composer, Unit>,
    private val emptyContent: Function2<Any?, Composer, Unit>,
    private val key: Function1<Any, Any>,
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val contentPadding: PaddingValues,
    private val placeholderContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val itemWrapper: Function4<LazyGridItemScope, Any?, Composer, Int, Unit>,
    private val loadMoreErrorContent: Function4<LazyGridItemScope, Throwable, Function0<Unit>, Composer, Unit>,
    private val loadingMoreContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val noMoreContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val footerContent: Function3<LazyGridItemScope, ComposePagingSource.LoadState.Error, Composer, Unit>,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * As in PageLazyVerticalGridExternalLambda1, composer and flags are the only values that
     * change between calls.
     */
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // The argument order follows this class's constructor, not
        // PageLazyVerticalGridExternalLambda1's, so each slot reaches the parameter position used
        // by this call.
        PageLazyVerticalGrid(
            items,
            columns,
            modifier,
            itemContent,
            emptyContent,
            key,
            verticalArrangement,
            horizontalArrangement,
            contentPadding,
            placeholderContent,
            itemWrapper,
            loadMoreErrorContent,
            loadingMoreContent,
            noMoreContent,
            footerContent,
            changed,
            changed1,
            changed2,
            composer,
            flags,
        )
    }
}
