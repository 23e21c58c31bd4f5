/*
 * Holds a composable lambda that passes its refresh state and trigger distance unchanged to
 * Accompanist's SwipeRefreshIndicator.
 */
package com.ixmefen.browser.compose.paging

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

/**
 * The tint is read from MaterialTheme during composition, so it follows the Material 3 color
 * scheme in effect where the lambda is invoked.
 */
val pagingLazyVerticalGridLambda11: @Composable (SwipeRefreshState, Dp) -> Unit =
    { refreshState, refreshTriggerDistance ->
        SwipeRefreshIndicator(
            state = refreshState,
            refreshTriggerDistance = refreshTriggerDistance,
            contentColor = MaterialTheme.colorScheme.primary
        )
    }
