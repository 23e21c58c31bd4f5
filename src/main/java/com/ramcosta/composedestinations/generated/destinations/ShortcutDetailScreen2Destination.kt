/*
 * Describes a destination with no arguments that shows ShortcutDetailScreen2 in the full-screen
 * dialog style under the route "shortcut_detail_screen2". When it is shown, Content builds the
 * dependency container for the current scope and passes the screen its view model, its host
 * activity and the navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navigation.require
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ShortcutDetailScreen2
import com.ixmefen.browser.compose.ui.shortcut.ShortcutDetailViewModel
import com.ixmefen.browser.view.activity.ShortcutDetailActivity

object ShortcutDetailScreen2Destination : BaseRoute(), DirectionDestinationSpec {

    /**
     * Calling the object returns the object itself as the Direction, because there are no
     * arguments to put into the route.
     */
    operator fun invoke(): Direction = this

    override val baseRoute: String = "shortcut_detail_screen2"

    /**
     * The route has no argument placeholders, so it is the same as baseRoute.
     */
    override val route: String = baseRoute

    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Both require calls below look up their type in this container, so a
        // ShortcutDetailViewModel and a ShortcutDetailActivity must be available from the scope.
        val dependencyContainer = buildDependencies()
        ShortcutDetailScreen2(
            dependencyContainer.require<ShortcutDetailViewModel>(),
            dependencyContainer.require<ShortcutDetailActivity>(),
            destinationsNavigator
        )
    }

    /**
     * Returns a fixed name rather than the default object identity string.
     */
    override fun toString(): String {
        return "ShortcutDetailScreen2Destination"
    }
}
