/*
 * Supplies Compose dialog wrappers that share the window background color and rounded shapes, from
 * plain centered and full-screen dialogs to animated ones. AnimatedTransitionDialog and
 * FullBottomDialog each keep their own visibility flag. They flip it after the first composition
 * so the enter animation has a change to play, and they delay the real removal until the exit
 * animation ends. AnimatedTransitionDialog sends every dismissal, from the platform or from its
 * content, through startDismissWithExitAnimation, which hides the content, waits out the animation
 * and then calls the caller's callback. ComposeDialog builds a two-button confirmation layout on
 * the Material3 AlertDialog.
 */
package com.ixmefen.browser.compose.ui.common

import android.view.Window
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Scales content in and out over one second each way; this 1000 ms must match the delay in
 * startDismissWithExitAnimation, or the dialog is removed mid-animation or lingers after it.
 */
@Composable
fun AnimatedScaleInTransition(
    visible: Boolean,
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        enter = scaleIn(tween(durationMillis = 1000)),
        exit = scaleOut(tween(durationMillis = 1000))
    ) {
        content()
    }
}

/**
 * Clearing the trigger starts the exit scale, then the call suspends for the animation length
 * before asking the caller to remove the dialog; if the coroutine is cancelled during the delay,
 * onDismissRequest is never called.
 */
internal suspend fun startDismissWithExitAnimation(
    animateTrigger: MutableState<Boolean>,
    onDismissRequest: () -> Unit
) {
    animateTrigger.value = false
    // Wait for the exit animation to finish before dismissing
    delay(1000)
    onDismissRequest()
}

@Composable
fun AnimatedTransitionDialog(
    onDismissRequest: () -> Unit,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable AnimatedTransitionDialogHelper.() -> Unit
) {
    // Carries dismiss requests from content through AnimatedTransitionDialogHelper; with no replay
    // or buffer, emissions made before the collector below subscribes are dropped.
    val dismissSharedFlow =
        remember { MutableSharedFlow<Any>() }
    val coroutineScope = rememberCoroutineScope()
    // Starts false so the first composition renders the content hidden; setting it true afterwards
    // gives AnimatedVisibility a false-to-true change to animate.
    val animateDialogTrigger = remember { mutableStateOf(false) }
    // Keyed on Unit, so both coroutines start once per entry into composition and are cancelled
    // when the dialog leaves it.
    LaunchedEffect(Unit) {
        launch {
            // Defers the flip out of the initial composition; setting it synchronously would show
            // the content without the scale-in.
            delay(1)
            animateDialogTrigger.value = true
        }
        launch {
            // Each emission, whatever its value, runs the whole hide-wait-dismiss sequence inside
            // this collector, so a second emission waits until the first sequence finishes.
            dismissSharedFlow.collect() {
                startDismissWithExitAnimation(animateDialogTrigger, onDismissRequest)
            }
        }
    }
    // Adapts the suspend helper to the Dialog's plain callback, so back presses and outside taps
    // animate out instead of closing at once; it is remembered on scope and callback, so a new
    // onDismissRequest yields a new lambda.
    val startDismissWithExitAnimation: () -> Unit =
        remember(coroutineScope, onDismissRequest) {
            {
                coroutineScope.launch {
                    startDismissWithExitAnimation(animateDialogTrigger, onDismissRequest)
                }
            }
        }
    Dialog(onDismissRequest = startDismissWithExitAnimation) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = contentAlignment
        ) {
            // Reading the trigger state here makes each flip recompose this subtree and drive the
            // scale animation.
            AnimatedScaleInTransition(visible = animateDialogTrigger.value) {
                // A new helper is built on each recomposition, but it always wraps the same
                // remembered scope and flow.
                AnimatedTransitionDialogHelper(coroutineScope, dismissSharedFlow).content()
            }
        }
    }
}

/**
 * Returns the platform window when this composition sits inside a Compose Dialog, whose view
 * parent provides DialogWindowProvider; anywhere else the cast fails and the result is null.
 */
@Composable
fun getDialogWindow(): Window? = (LocalView.current.parent as? DialogWindowProvider)?.window


/**
 * Fills the space with the window background and rounds only the top corners, the shape
 * FullBottomDialog uses for its sliding panel.
 */
@Composable
fun FullDialogContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Turning off the platform default width lets the dialog span the whole screen; the body repeats
 * FullDialogContainer's styling inline.
 */
@Composable
fun FullDialog(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    Dialog(
        onDismissRequest,
        DialogProperties(
            usePlatformDefaultWidth = false
        )
    )
    {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                    shape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

@Composable
fun FullBottomDialog(show: Boolean, onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    // Keeps the Dialog composed after show turns false so the slide-out can play; only the dispose
    // hook below clears it.
    val showDialog = remember { mutableStateOf(false) }
    // Only switches the dialog on; turning show off is handled by the animation and dispose path.
    LaunchedEffect(show) {
        if (show) {
            showDialog.value = true
        }
    }
    if (showDialog.value) {
        Dialog(
            onDismissRequest,
            DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            val window = getDialogWindow()
            val noDimAmount: () -> Unit = {
                window?.setDimAmount(0f)
                window?.setWindowAnimations(-1)
            }
            // Runs after every successful recomposition of the dialog content and reapplies a zero
            // dim amount, so only the custom scrim below darkens the screen.
            SideEffect(noDimAmount)
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Uses the same deferral as AnimatedTransitionDialog: a false start gives
                // AnimatedVisibility a change to animate on the first show.
                val hasShow = remember { mutableStateOf(false) }
                LaunchedEffect(key1 = Unit) {
                    delay(1)
                    hasShow.value = true
                }
                // Full-screen translucent scrim behind the panel; a tap on it calls
                // onDismissRequest directly, and the caller is expected to set show to false,
                // which starts the slide-out.
                Box(modifier = Modifier
                    .pointerInput(Unit, remember<suspend PointerInputScope.() -> Unit>(onDismissRequest) {
                        {
                            detectTapGestures {
                                onDismissRequest()
                            }
                        }
                    })
                    .background(Color.Black.copy(alpha = 0.56f))
                    .fillMaxSize())
                // Example: on the first frame, show=true and hasShow=false give false; after the
                // deferral both are true, and the panel slides up.
                val showContent = hasShow.value && show
                // Both offsets use the content's own full height, so the panel enters from one
                // panel-height below its resting place and leaves the same way over 200 ms.
                AnimatedVisibility(
                    visible = showContent,
                    enter = slideInVertically(
                        animationSpec = tween(200),
                        initialOffsetY = { it }),
                    exit = slideOutVertically(
                        animationSpec = tween(
                            durationMillis = 200
                        ),
                        targetOffsetY = { it })) {
                    // Remove the dialog once the content has left after its exit animation
                    DisposableEffect(Unit) {
                        onDispose {
                            // Clearing this removes the Dialog window; if show becomes true again
                            // before the exit finishes, the content stays composed and this does
                            // not run.
                            showDialog.value = false
                        }
                    }
                    FullDialogContainer(content)
                }
            }
        }
    }
}

/**
 * A width-filling card with all corners rounded; unlike CenterDialog it adds no shadow and opens
 * no Dialog window.
 */
@Composable
fun CenterDialogContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                shape = RoundedCornerShape(
                    16.dp
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}




/**
 * Keeps the default DialogProperties, so the platform's default width bounds the card, which fills
 * that width and draws a shadow under its rounded shape.
 */
@Composable
fun CenterDialog(onDismissRequest: () -> Unit, content: @Composable () -> Unit) {
    Dialog(
        onDismissRequest = onDismissRequest,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(8.dp, RoundedCornerShape(16.dp))
                .background(
                    color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                    shape = RoundedCornerShape(16.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ComposeDialog(
    title: String = "提示",
    content: String,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Uses the content-slot AlertDialog, which supplies no title or buttons of its own; the whole
    // layout is built below.
    AlertDialog(onDismissRequest = onDismissRequest,modifier=modifier) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                    shape = RoundedCornerShape(16.dp)
                )
        ) {
            Text(
                title,
                Modifier
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                    .align(Alignment.CenterHorizontally),
                color = colorResource(id = com.melmezo.core.R.color.main_text_color),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                content,
                Modifier
                    .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                    .fillMaxWidth(),
                color = colorResource(id = com.melmezo.core.R.color.main_text_color),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            LineDivider(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp))
            // Two equal-weight halves separated by a 1 dp line in the main line color.
            Row(modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()) {
                // The left half only calls onDismissRequest.
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onDismissRequest() },
                    contentAlignment = Alignment.Center
                ) {
                    Text("取消", fontSize = 14.sp)
                }
                Box(
                    Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .background(color = colorResource(id = com.melmezo.core.R.color.mainLineColor))
                )
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable {
                            // Dismissal is requested before the confirm action runs, so
                            // onConfirmClick executes after the caller has already been told to
                            // close.
                            onDismissRequest()
                            onConfirmClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // Unlike the left label, no font size is set here, so this text takes the
                    // default style.
                    Text("确定")
                }
            }
        }
    }
}
