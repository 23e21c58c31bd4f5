/*
 * Runs the exit-animation dismissal for each value emitted on the dismiss flow. It suspends until
 * the calling coroutine is cancelled, because a shared flow never completes.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun AnimatedTransitionDismissCollector(
    onDismissSharedFlow: MutableSharedFlow<Any?>,
    animateTrigger: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
) {
    onDismissSharedFlow
        .asSharedFlow()
        .collectLatest {
            AnimatedTransitionDismissExit(animateTrigger, onDismissRequest)
        }
}
