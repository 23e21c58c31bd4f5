/*
 * Draws the full-screen body of a bottom sheet inside an AnimatedVisibility scope. It paints a
 * rounded, shadowed surface that absorbs taps, and composes the supplied content only while the
 * transition is at Visible. When it leaves composition, it writes false back to the shared
 * showAnimatedDialog state.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melmezo.core.R

/**
 * 全屏底部弹窗内容
 */
internal class FullBottomDialogAnimatedContent(private val content: @androidx.compose.runtime.Composable () -> Unit,
                                               private val showAnimatedDialog: androidx.compose.runtime.MutableState<Boolean>,){
    /**
     * As an extension on AnimatedVisibilityScope, this can only be called from AnimatedVisibility
     * content, which supplies the transition read below.
     */
    @Composable
    fun AnimatedVisibilityScope.Render() {
        Box(
            modifier = Modifier
                // Consume taps so they don't reach what lies behind the dialog
                .pointerInput(Unit) { detectTapGestures { } }
                .shadow(8.dp, RoundedCornerShape(16.dp, 16.dp))
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp, 16.dp))
                .background(colorResource(id = R.color.windowBackgroundColor)),
            contentAlignment = Alignment.Center
        ) {
            // Content stays absent while the sheet animates in, and is removed as soon as the exit
            // begins.
            if (transition.currentState == EnterExitState.Visible) content()
        }
        // Keyed on Unit, so it registers once per entry into composition.
        DisposableEffect(Unit) {
            onDispose {
                showAnimatedDialog.value = false
            }
        }
    }
}
