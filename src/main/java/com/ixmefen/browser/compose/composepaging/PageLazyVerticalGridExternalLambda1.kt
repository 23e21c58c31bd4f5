/*
 * Stores every argument of one PageLazyVerticalGrid call and repeats that call each time it is
 * invoked with a Composer and an Int. The values it stores are passed on without change, and
 * changed, changed1 and changed2 go just ahead of the composer and flags received at call time. No
 * value is transformed or checked on the way through.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * Because the class is a Function2 of Composer and Int returning Unit, an instance can be passed
 * wherever such a two-argument function is expected.
 */
internal class PageLazyVerticalGridExternalLambda1(
    private val items: PagingSnapshotStateItems<Any>,
    private val columns: Int,
    private val modifier: Modifier,
    private val itemContent: Function3<ReorderableCollectionItemScope, Any?, Boolean, Unit>,
    private val emptyContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val verticalArrangement: Arrangement.Vertical,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val contentPadding: PaddingValues,
    private val key: Function1<Any, Any>,
    private val itemWrapper: Function4<LazyGridItemScope, Any?, Composer, Int, Unit>,
    private val loadingMoreContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val loadMoreErrorContent: Function4<LazyGridItemScope, Throwable, Function0<Unit>, Composer, Unit>,
    private val reorderableItemContent: Function4<LazyGridItemScope, Any?, Boolean, Composer, Unit>,
    private val noMoreContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val footerContent: Function2<LazyGridItemScope, Composer, Unit>,
    private val pagingItemContent: Function5<LazyGridItemScope, Any?, Int, Function1<Any, Any>, Composer, Unit>,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Only composer and flags vary between calls; every other argument is fixed when the object is
     * built, so repeated calls compose the same grid configuration.
     */
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Arguments are passed in the same order as the constructor declares them.
        PageLazyVerticalGrid(
            items,
            columns,
            modifier,
            itemContent,
            emptyContent,
            verticalArrangement,
            horizontalArrangement,
            contentPadding,
            key,
            itemWrapper,
            loadingMoreContent,
            loadMoreErrorContent,
            reorderableItemContent,
            noMoreContent,
            footerContent,
            pagingItemContent,
            changed,
            changed1,
            changed2,
            composer,
            flags,
        )
    }
}
