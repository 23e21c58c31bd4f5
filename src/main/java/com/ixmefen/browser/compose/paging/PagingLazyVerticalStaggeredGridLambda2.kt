/*
 * Calls DefaultErrorContent with the retry callback first, then the throwable's message, or an
 * empty string when the message is null.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.composepaging.DefaultErrorContent

val pagingLazyVerticalStaggeredGridLambda2: @Composable (Throwable, () -> Unit) -> Unit = { throwable, retry ->  DefaultErrorContent(retry, throwable.message ?: "") }
