/*
 * Calls DefaultErrorContent with the retry callback first, then the throwable's message, or an
 * empty string when it is null.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultErrorContent

val pagingLazyVerticalGridLambda7: @Composable (Throwable, () -> Unit) -> Unit =
    { throwable, retry -> DefaultErrorContent(retry, throwable.message ?: "") }
