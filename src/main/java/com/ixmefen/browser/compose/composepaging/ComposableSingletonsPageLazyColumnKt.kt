/*
 * Stores seventeen composable lambdas used as default slot content for paged list states: no more,
 * full-page error, load-more error, loading more, empty and a swipe-refresh indicator. The same
 * five state lambdas repeat in three groups (1–5, 7–11, 12–16) with identical behaviour, and the
 * first and last groups are each followed by an indicator (6 and 17). A change to one default
 * therefore has to be copied into its matching entries in every group, or lists that use different
 * groups will look different.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$PageLazyColumnKt` {
    internal val lambda_1: @Composable () -> Unit = @Composable {
        DefaultNoMoreContent()
    }

    /**
     * The text is the throwable's message, or an empty string when message is null, so an
     * exception without a message shows no text. The retry argument is forwarded unchanged as
     * onRetry.
     */
    internal val lambda_2: @Composable ((e: Throwable, retry: () -> Unit) -> Unit) = @Composable { it: Throwable, retry: () -> Unit ->
        DefaultErrorContent(
            onRetry = retry,
            text = it.message ?: "",
        )
    }

    /**
     * The throwable is ignored, so every load-more failure shows the same fixed text regardless of
     * cause. This differs from lambda_2, which shows the error message. The retry argument is
     * forwarded unchanged.
     */
    internal val lambda_3: @Composable ((error: Throwable, retry: () -> Unit) -> Unit) = @Composable { _: Throwable, retry: () -> Unit ->
        DefaultLoadMoreErrorContent(
            text = "Load failed,tap to retry",
            retry = retry,
        )
    }

    internal val lambda_4: @Composable () -> Unit = @Composable {
        DefaultLoadingMoreContent()
    }

    internal val lambda_5: @Composable () -> Unit = @Composable {
        DefaultEmptyContent()
    }

    /**
     * The Dp argument becomes refreshTriggerDistance, so the caller decides how far the user must
     * pull to trigger a refresh. The color is read from MaterialTheme at composition, so the
     * indicator follows the current theme's primary color.
     */
    internal val lambda_6: @Composable ((state: SwipeRefreshState, fling: Dp) -> Unit) = @Composable { state: SwipeRefreshState, fling: Dp ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = fling,
            contentColor = MaterialTheme.colorScheme.primary,
        )
    }

    /**
     * Second group starts here; lambdas 7–11 repeat the behaviour of lambdas 1–5 one for one.
     */
    internal val lambda_7: @Composable () -> Unit = @Composable {
        DefaultNoMoreContent()
    }

    internal val lambda_8: @Composable ((e: Throwable, retry: () -> Unit) -> Unit) = @Composable { it: Throwable, retry: () -> Unit ->
        DefaultErrorContent(
            onRetry = retry,
            text = it.message ?: "",
        )
    }

    internal val lambda_9: @Composable ((error: Throwable, retry: () -> Unit) -> Unit) = @Composable { _: Throwable, retry: () -> Unit ->
        DefaultLoadMoreErrorContent(
            text = "Load failed,tap to retry",
            retry = retry,
        )
    }

    internal val lambda_10: @Composable () -> Unit = @Composable {
        DefaultLoadingMoreContent()
    }

    internal val lambda_11: @Composable () -> Unit = @Composable {
        DefaultEmptyContent()
    }

    /**
     * Third group starts here; lambdas 12–16 again repeat lambdas 1–5.
     */
    internal val lambda_12: @Composable () -> Unit = @Composable {
        DefaultNoMoreContent()
    }

    internal val lambda_13: @Composable ((e: Throwable, retry: () -> Unit) -> Unit) = @Composable { it: Throwable, retry: () -> Unit ->
        DefaultErrorContent(
            onRetry = retry,
            text = it.message ?: "",
        )
    }

    internal val lambda_14: @Composable ((error: Throwable, retry: () -> Unit) -> Unit) = @Composable { _: Throwable, retry: () -> Unit ->
        DefaultLoadMoreErrorContent(
            text = "Load failed,tap to retry",
            retry = retry,
        )
    }

    internal val lambda_15: @Composable () -> Unit = @Composable {
        DefaultLoadingMoreContent()
    }

    internal val lambda_16: @Composable () -> Unit = @Composable {
        DefaultEmptyContent()
    }

    /**
     * Behaves exactly like lambda_6.
     */
    internal val lambda_17: @Composable ((state: SwipeRefreshState, fling: Dp) -> Unit) = @Composable { state: SwipeRefreshState, fling: Dp ->
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = fling,
            contentColor = MaterialTheme.colorScheme.primary,
        )
    }
}
