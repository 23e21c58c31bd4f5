/*
 * Delegates to startDismissWithExitAnimation, passing the trigger state and dismiss callback
 * through unchanged.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.runtime.MutableState

suspend fun AnimatedTransitionDialogDismissExit(
    animateTrigger: MutableState<Boolean>,
    onDismissRequest: () -> Unit,
) {
    startDismissWithExitAnimation(animateTrigger, onDismissRequest)
}
