/*
 * Registers the book category detail screen as a destination with no arguments. Its route equals
 * its base route, and its content shows the screen without passing it a navigator.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.BaseRoute
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import com.ixmefen.browser.compose.ui.books.category.detail.BookCategoryDetailScreen

object BookCategoryDetailScreenDestination : BaseRoute(), DirectionDestinationSpec {

    override val baseRoute: String = "book_category_detail_screen"

    override val route: String = baseRoute

    /**
     * invoke returns the object itself, so BookCategoryDetailScreenDestination() can be passed as
     * a Direction wherever a navigate call expects one.
     */
    operator fun invoke(): Direction = this

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BookCategoryDetailScreen()
    }

    override fun toString() = "BookCategoryDetailScreenDestination"
}
