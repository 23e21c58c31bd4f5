package com.ixmefen.browser.compose.ui.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Receiver of an AnimatedTransitionDialog's content: lets the content close the dialog with the
 * exit animation, through the flow the dialog collects.
 */
class AnimatedTransitionDialogHelper(
    private val coroutineScope: CoroutineScope,
    private val onDismissSharedFlow: MutableSharedFlow<in Unit>,
) {
    fun triggerAnimatedDismiss() {
        coroutineScope.launch {
            onDismissSharedFlow.emit(Unit)
        }
    }
}
