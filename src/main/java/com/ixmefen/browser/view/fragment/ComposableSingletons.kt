package com.ixmefen.browser.view.fragment

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.ShortCutRouteDestination

/**
 * Shared composable that opens the root graph at ShortCutRouteDestination (ShortCutFragment's
 * page); each place it is composed remembers its own controller and back stack.
 */
internal object ComposableSingletons {

    // Navigation host for the shortcut screen
    val shortCutContent: @Composable () -> Unit = {
        val navController = rememberNavController()
        DestinationsNavHost(
            navGraph = NavGraphs.root,
            start = ShortCutRouteDestination,
            navController = navController,
            modifier = Modifier
                .fillMaxSize()
        )
    }
}
