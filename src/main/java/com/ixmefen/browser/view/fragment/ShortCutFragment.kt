/*
 * A Hilt-injected Compose fragment whose only content is the shortCutContent composable, wrapped
 * in BrowserTheme.
 */
package com.ixmefen.browser.view.fragment

import androidx.compose.runtime.Composable
import com.melmezo.core.BaseComposeFragment
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeFragment::class)
class ShortCutFragment:Hilt_ShortCutFragment() {

    @Composable
    override fun OnContent() {
        BrowserTheme {
            ComposableSingletons.shortCutContent()
        }
    }
}
