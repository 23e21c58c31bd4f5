/*
 * Calls DefaultLoadMoreErrorContent with fixed text first and the retry callback second. The
 * throwable argument is not used.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultLoadMoreErrorContent

val pagingLazyVerticalStaggeredGridLambda3: @Composable (Throwable, () -> Unit) -> Unit =
    { throwable, retry -> DefaultLoadMoreErrorContent("Load failed,tap to retry", retry) }
