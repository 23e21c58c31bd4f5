package com.ixmefen.browser.compose.composepaging.pagingdata

/**
 * The items loaded so far, and how many items before the end the next page is requested.
 */
data class ComposePagingData<Value>(
    val items: List<Value>,
    val prefetchDistance: Int,
)
