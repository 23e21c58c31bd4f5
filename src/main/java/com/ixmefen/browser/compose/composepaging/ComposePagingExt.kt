/*
 * Adds lazy-list item builders that show a ComposePagingData's loaded items and call
 * requestNextPage once the item prefetchDistance places before the last is composed; the two
 * builders differ only in passing the index to key and content.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.ixmefen.browser.compose.composepaging.pagingdata.ComposePagingData

fun <Value : Any> LazyListScope.items(
    feed: ComposePagingData<Value>,
    requestNextPage: () -> Unit,
    key: ((item: Value) -> Any)? = null,
    content: @Composable LazyItemScope.(value: Value) -> Unit,
) {
    // The key lambda gets a position, so it is wrapped to look up the item there.
    items(
        feed.items.size,
        key = key?.let {
            { k -> it(feed.items[k]) }
        },
    ) { index: Int ->
        // Request the next page once the item prefetchDistance before the end is composed
        val fetchDistanceReached =
            remember(feed.items.size, index) { index == feed.items.size - feed.prefetchDistance - 1 }

        // With 20 items and prefetchDistance 5, only index 14 gets true; keying on the flag stops
        // recompositions from re-requesting, but that item leaving and re-entering composition
        // relaunches it.
        LaunchedEffect(fetchDistanceReached) {
            if (fetchDistanceReached) requestNextPage()
        }

        content(feed.items[index])
    }
}



fun <Value : Any> LazyListScope.itemsIndexed(
    feed: ComposePagingData<Value>,
    requestNextPage: () -> Unit,
    key: ((index: Int, item: Value) -> Any)? = null,
    content: @Composable LazyItemScope.(index: Int, value: Value ?) -> Unit,
) {
    items(
        feed.items.size,
        key = key?.let { { index -> it(index, feed.items[index]) } },
    ) { index ->
        // Request the next page once the item prefetchDistance before the end is composed
        val fetchDistanceReached =
            remember(feed.items.size, index) { index == feed.items.size - feed.prefetchDistance - 1 }

        LaunchedEffect(fetchDistanceReached) {
            if (fetchDistanceReached) requestNextPage()
        }

        content(index, feed.items[index])
    }
}
