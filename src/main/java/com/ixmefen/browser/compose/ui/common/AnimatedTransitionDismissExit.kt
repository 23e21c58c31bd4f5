/*
 * Suspending wrapper that the collector calls once per emission; it forwards both arguments to
 * startDismissWithExitAnimation.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.runtime.MutableState

suspend fun AnimatedTransitionDismissExit(
    animateTrigger: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
) {
    startDismissWithExitAnimation(animateTrigger, onDismissRequest)
}
