package com.ixmefen.browser.view.dialog

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import com.melmezo.core.base.BaseComposeCenterDialogFragment
import com.ixmefen.browser.bean.ShortCutItem
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.ShortcutLoadingScreenDestination

/**
 * Opens a shortcut from outside the app (home-screen widget or pinned shortcut): the loading
 * screen collects its links and goes on to reading.
 */
class ShortcutLoadingDialogFragment : BaseComposeCenterDialogFragment() {

    companion object {
        fun newInstance(shortCutItem: ShortCutItem) = ShortcutLoadingDialogFragment().apply {
            arguments = bundleOf("shortCutItem" to shortCutItem)
        }
    }

    @Composable
    override fun OnContent() {
        val item = requireArguments().getParcelable<ShortCutItem>("shortCutItem")!!
        BrowserTheme {
            DestinationsNavHost(
                navGraph = NavGraphs.root,
                start = ShortcutLoadingScreenDestination(item),
            )
        }
    }
}
