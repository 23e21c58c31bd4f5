/*
 * Stores a composable lambda that draws the ic_shortcut_listen mipmap image, filling all available
 * space.
 */
package com.ixmefen.browser.compose.ui.shortcut

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ixmefen.browser.R

/**
 * The String argument is never read, so every call draws the same image whatever value is passed.
 */
internal val ComposableSingletonsShortCutScreen2: @Composable (String) -> Unit = {
    Image(
        painter = painterResource(id = R.mipmap.ic_shortcut_listen),
        contentDescription = "",
        modifier = Modifier.fillMaxSize()
    )
}
