/*
 * Wraps a composable content lambda so that it can be invoked like a function with an animation
 * scope. Each invocation hands the lambda a new AnimatedTransitionDialogHelper, built from the
 * stored coroutine scope and dismiss flow.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class AnimatedTransitionDialogContent(
    private val content: @Composable AnimatedTransitionDialogHelper.() -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onDismissSharedFlow: MutableSharedFlow<Any?>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A new helper is built on every call, but all of them share the same coroutine scope and
        // flow, so dismiss emissions from any instance go to one flow.
        content.invoke(
            AnimatedTransitionDialogHelper(
                coroutineScope = coroutineScope,
                onDismissSharedFlow = onDismissSharedFlow,
            )
        )
    }
}
