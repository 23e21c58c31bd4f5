/*
 * Holds six composable lambdas, each stored once as a property of this object, which draw fixed
 * default content for paging states: loading more, load-more error, empty, no more and full error.
 * One more lambda draws an action button. Each lambda passes fixed text and empty callbacks, so
 * none of them depends on caller data.
 */
package com.ixmefen.browser.compose.composepaging

import androidx.compose.runtime.Composable
import com.ixmefen.browser.compose.ui.common.ActionButton

object `ComposableSingletons$DefaultContentKt` {
    /**
     * 通用页面状态内容
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable () -> Unit = @Composable {
        DefaultLoadingMoreContent()
    }

    /**
     * 通用页面状态内容
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable () -> Unit = @Composable {
        // The retry callback is an empty lambda, so invoking it has no effect.
        DefaultLoadMoreErrorContent(
            text = "加载失败，点击重试",
            retry = { },
        )
    }

    /**
     * 通用页面状态内容
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_3: @Composable () -> Unit = @Composable {
        DefaultEmptyContent()
    }

    /**
     * Unlike its neighbours this draws a generic ActionButton rather than a paging state view,
     * with fixed text and an empty click handler.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_4: @Composable () -> Unit = @Composable {
        ActionButton(
            text = "Click",
            onClick = { },
        )
    }

    /**
     * 通用页面状态内容
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_5: @Composable () -> Unit = @Composable {
        DefaultNoMoreContent()
    }

    /**
     * 通用页面状态内容
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_6: @Composable () -> Unit = @Composable {
        // The argument order differs from the other calls, but named arguments make that harmless.
        DefaultErrorContent(
            onRetry = { },
            text = "Load failed",
        )
    }
}
