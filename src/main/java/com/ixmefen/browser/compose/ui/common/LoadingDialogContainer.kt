/*
 * Wraps a screen so that one flag can lay a modal spinner over it. The content stays composed
 * underneath, and the dialog exists only while loading is true. The caller must make dismiss set
 * loading to false; otherwise the dialog stays open.
 */
package com.ixmefen.browser.compose.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Shows content, and over it a loading dialog while [loading] is true; back or an outside tap
 * calls [dismiss].
 */
@Composable
fun LoadingDialogContainer(
    loading: Boolean,
    dismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The content is composed in every case, so its state survives while the dialog is
        // showing.
        content()
        if (loading) {
            // Dialog opens its own window and covers the screen rather than this Box. Leaving
            // composition when loading turns false closes it.
            Dialog(onDismissRequest = dismiss) {
                // This is the rounded 8dp panel behind the spinner. It uses the core window
                // background colour, with 24dp of padding around the indicator.
                Box(
                    modifier = Modifier
                        .background(
                            color = colorResource(id = com.melmezo.core.R.color.windowBackgroundColor),
                            shape = RoundedCornerShape(8.dp)
                        )
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}
