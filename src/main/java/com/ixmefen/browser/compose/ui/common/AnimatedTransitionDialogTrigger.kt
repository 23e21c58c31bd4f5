package com.ixmefen.browser.compose.ui.common

import androidx.compose.runtime.MutableState

/**
 * Only ever sets the flag to true; nothing here resets it.
 */
fun AnimatedTransitionDialogTrigger(animateTrigger: MutableState<Boolean>) {
    // set the trigger so that the enter transition starts
    animateTrigger.value = true
}
