/*
 * Stores eleven composable lambdas used as default state content for a paged vertical grid.
 * Lambdas 1–5 and 6–10 form two matching groups: no more, full error, load-more error, loading
 * more and empty. Lambda_11 is a swipe-refresh indicator. A change to one group's default has to
 * be repeated in the other group to keep both grids consistent.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$PageLazyVerticalGridKt` {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        DefaultNoMoreContent()
    }

    /**
     * If the error message is null, an empty string is shown; retry is forwarded unchanged.
     */
    internal val lambda_2: @Composable ((e: Throwable, retry: () -> Unit) -> Unit) = @Composable { it: Throwable, retry: () -> Unit ->
        DefaultErrorContent(
            onRetry = retry,
            text = it.message ?: "",
        )
    }

    /**
     * The error is ignored and fixed text is shown for every failure.
     */
    internal val lambda_3: @Composable ((error: Throwable, retry: () -> Unit) -> Unit) = @Composable { _: Throwable, retry: () -> Unit ->
        DefaultLoadMoreErrorContent(
            text = "Load failed,tap to retry",
            retry = retry,
        )
    }

    internal val lambda_4: @Composable (() -> Unit) = @Composable {
        DefaultLoadingMoreContent()
    }

    internal val lambda_5: @Composable (() -> Unit) = @Composable {
        DefaultEmptyContent()
    }

    /**
     * Second group begins; it matches lambdas 1–5 in the same order.
     */
    internal val lambda_6: @Composable (() -> Unit) = @Composable {
        DefaultNoMoreContent()
    }

    internal val lambda_7: @Composable ((e: Throwable, retry: () -> Unit) -> Unit) = @Composable { it: Throwable, retry: () -> Unit ->
        DefaultErrorContent(
            onRetry = retry,
            text = it.message ?: "",
        )
    }

    internal val lambda_8: @Composable ((error: Throwable, retry: () -> Unit) -> Unit) = @Composable { _: Throwable, retry: () -> Unit ->
        DefaultLoadMoreErrorContent(
            text = "Load failed,tap to retry",
            retry = retry,
        )
    }

    internal val lambda_9: @Composable (() -> Unit) = @Composable {
        DefaultLoadingMoreContent()
    }

    internal val lambda_10: @Composable (() -> Unit) = @Composable {
        DefaultEmptyContent()
    }

    /**
     * The trigger distance comes from the caller, and the tint comes from the current theme's
     * primary color.
     */
    internal val lambda_11: @Composable ((state: SwipeRefreshState, fling: Dp) -> Unit) = @Composable { state: SwipeRefreshState, fling: Dp ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = fling,
            contentColor = MaterialTheme.colorScheme.primary,
        )
    }
}
