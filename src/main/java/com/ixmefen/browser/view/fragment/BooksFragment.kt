/*
 * Hosts the Compose books page inside a fragment, wrapped in the app theme and opening the
 * generated root graph at BooksScreenDestination.
 */
package com.ixmefen.browser.view.fragment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.melmezo.core.BaseComposeFragment
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.BooksScreenDestination
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

class BooksFragment : BaseComposeFragment() {
    @Composable
    override fun OnContent() {
        BrowserTheme {
            // Remembered across recompositions, so the back stack is kept while this content stays
            // composed.
            val navController = rememberNavController()
            DestinationsNavHost(
                navGraph = NavGraphs.root,
                start = BooksScreenDestination,
                navController = navController,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
