/*
 * Holds a parameterless composable lambda that only calls DefaultLoadingMoreContent, with no
 * arguments.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultLoadingMoreContent

val pagingLazyVerticalGridLambda4: @Composable () -> Unit = { DefaultLoadingMoreContent() }
