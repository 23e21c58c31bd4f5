/*
 * Runs the given content in the same grid item scope, adding no layout or state.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
inline fun LazyGridItemScope.PageLazyGridItemWrapper(
    crossinline content: @Composable LazyGridItemScope.() -> Unit,
) {
    content()
}
