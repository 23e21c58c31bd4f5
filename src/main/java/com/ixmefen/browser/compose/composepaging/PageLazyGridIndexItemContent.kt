/*
 * Wraps a composable slot that takes a LazyGridItemScope so it can be called like a function,
 * passing the scope straight through.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class PageLazyGridIndexItemContent(
  private val content: (@Composable (LazyGridItemScope) -> Unit)
) {
  @Composable
  operator fun invoke(item: LazyGridItemScope) = content.invoke(item)
}
