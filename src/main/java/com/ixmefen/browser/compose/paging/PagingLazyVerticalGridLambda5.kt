/*
 * Holds a parameterless composable lambda that only calls DefaultEmptyContent.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultEmptyContent

val pagingLazyVerticalGridLambda5: @Composable () -> Unit = { DefaultEmptyContent() }
