/*
 * Renders the book detail screen for a loaded state and routes its actions. Navigation actions
 * open an activity first, and every action, handled here or not, is then forwarded to the view
 * model. Back presses go to the caller's callback.
 */
package com.ixmefen.browser.compose.ui.books.detail

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmefen.browser.compose.utils.Result
import com.ixmefen.browser.view.activity.BooksChaptersActivity
import com.ixmefen.browser.view.activity.BooksDetailActivity

internal class BooksDetailScreenContent(
    private val context: Context,
    private val viewModel: BooksDetailViewModel,
    private val backClick: () -> Unit
) {
    @Composable
    operator fun invoke(state: Result.Success<BooksDetailState>) {
        BooksDetailContent(
            state = state.data,
            onAction = {
                when (it) {
                    is BookDetailAction.BookDetailClick -> {
                        // A clicked book opens its own detail screen.
                        BooksDetailActivity.start(context, it.book)
                    }

                    BookDetailAction.ChaptersClick -> {
                        // Chapters open for the book of the current state, not for a clicked item.
                        BooksChaptersActivity.start(context, state.data.bookInfo)
                    }

                    else -> {}
                }
                viewModel.onAction(it)
            },
            backClick = {
                backClick()
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
