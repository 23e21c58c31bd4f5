package com.ixmefen.browser.compose.composepaging

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Composable
fun <T> PageLoader<T>.collectAsPagingSnapshotStateItems(
    context: CoroutineContext = EmptyCoroutineContext,
): PagingSnapshotStateItems<T> {
    // Keyed on the loader: a different loader gets a new instance, which restarts both effects
    // below.
    val data = remember(this) {
        PagingSnapshotStateItems(this)
    }

    LaunchedEffect(data) {
        if (context == EmptyCoroutineContext) {
            data.loadData()
            data.collectPagingData()
        } else {
            withContext(context) {
                data.loadData()
                data.collectPagingData()
            }
        }
    }

    // Separate coroutine, so load states are collected without waiting for the loading and paging
    // collection above.
    LaunchedEffect(data) {
        if (context == EmptyCoroutineContext) {
            data.collectLoadState()
        } else {
            withContext(context) {
                data.collectLoadState()
            }
        }
    }

    return data
}
