/*
 * Holds a parameterless composable lambda that only calls DefaultNoMoreContent.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultNoMoreContent

val pagingLazyVerticalGridLambda1: @Composable () -> Unit = { DefaultNoMoreContent() }
