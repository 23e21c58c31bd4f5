/*
 * Defines the books screen as a destination with no arguments. Its route is just the base route,
 * and its content passes the scope's destinationsNavigator to the screen so it can navigate
 * onward.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.ui.books.BooksScreen

object BooksScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "books_screen"

    /**
     * With no arguments, no placeholders are appended to the base route.
     */
    override val route: String = baseRoute

    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BooksScreen(destinationsNavigator)
    }

    override fun toString() = "BooksScreenDestination"
}
