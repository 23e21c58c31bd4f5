package com.ixmefen.browser.compose.composepaging.pagingdata

import androidx.compose.runtime.Stable

/**
 * The items loaded so far, and how many items before the end the next page is asked for.
 */
@Stable
class ComposePagingData<Value : Any>(
    val items: List<Value>,
    val prefetchDistance: Int,
)
