/*
 * Wraps the share-books detail screen in a full-width surface with 16dp rounded corners and
 * exposes it as a composable lambda object. The UI state and selection are held as State objects
 * and passed on unread. The screen lambda gets them together with the view model, context and back
 * action.
 */
package com.ixmefen.browser.compose.ui.books.share

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixmefen.browser.bean.BookInfo

/**
 * Keeps the State holders themselves, not their values, so the screen receives them as they are.
 */
class ShareBooksDetailSurface(
    private val backClick: () -> Unit,
    private val viewModel: ShareBooksDetailViewModel,
    private val uiStateDelegate: State<ShareBooksDetailState>,
    private val selectItemsDelegate: State<Set<BookInfo>>,
    private val context: Context
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // ShareBooksDetailScreenLambda is built and called at once inside the surface content on
        // each composition.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            content = {
                ShareBooksDetailScreenLambda(
                    backClick = backClick,
                    viewModel = viewModel,
                    uiState = uiStateDelegate,
                    selectItems = selectItemsDelegate,
                    context = context
                )()
            }
        )
    }
}
