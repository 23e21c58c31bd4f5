package com.ixmefen.browser.compose.navigation

import androidx.compose.ui.window.DialogProperties
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * Destination shown as a dialog that fills the whole window instead of the platform's dialog
 * width.
 */
object FullScreenDialogDestinationStyle : DestinationStyle.Dialog() {
    override val properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false)

    val Default: DestinationStyle.Dialog = this
}
