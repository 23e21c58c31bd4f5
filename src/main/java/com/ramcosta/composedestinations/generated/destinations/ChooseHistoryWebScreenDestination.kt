/*
 * Declares a destination with no arguments that is shown with the full-screen dialog style. Its
 * screen can both navigate and return a string result to the previous entry.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultBackNavigator
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.navigation.FullScreenDialogDestinationStyle
import com.ixmefen.browser.compose.ui.shortcut.ChooseHistoryWebScreen

object ChooseHistoryWebScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "choose_history_web_screen"

    override val route: String = baseRoute

    /**
     * Overrides the default style so this route is presented through
     * FullScreenDialogDestinationStyle.Default rather than as a plain screen.
     */
    override val style: DestinationStyle = FullScreenDialogDestinationStyle.Default

    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ChooseHistoryWebScreen(
                resultNavigator = resultBackNavigator(stringNavType),
                navigator = destinationsNavigator
        )
    }

    override fun toString() = "ChooseHistoryWebScreenDestination"
}
