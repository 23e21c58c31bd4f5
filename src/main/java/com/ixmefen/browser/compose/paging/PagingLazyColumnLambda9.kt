/*
 * Holds a parameterless composable lambda that only calls DefaultLoadingMoreContent.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultLoadingMoreContent

val pagingLazyColumnLambda9: @Composable () -> Unit = { DefaultLoadingMoreContent() }
