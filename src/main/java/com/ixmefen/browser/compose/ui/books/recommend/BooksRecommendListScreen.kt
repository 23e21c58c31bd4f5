/*
 * Shows the recommended books for one category as a paged, scrolling list inside a titled scaffold
 * with a back action. Pages come from the view model's pager flow and are drawn one card per book.
 * Tapping a card opens the source chooser for that book when the user is logged in, or opens the
 * login screen otherwise.
 */
package com.ixmefen.browser.compose.ui.books.recommend

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.ixmefen.browser.bean.toShelfBook
import com.ixmefen.browser.compose.paging.PagingLazyColumn
import com.ixmefen.browser.compose.ui.books.component.BookWithInfo
import com.ixmefen.browser.compose.ui.common.TabScaffold
import com.ixmefen.browser.compose.utils.debouncedClickable
import com.ixmefen.browser.utils.ChooseSourceUtils
import com.ixmefen.browser.utils.UserDataHelper
import com.ixmefen.browser.view.activity.LoginActivity

@Composable
fun BooksRecommendListScreen(
    title: String,
    backClick: () -> Unit,
    model: BooksRecommendListViewModel = hiltViewModel(),
) {
    // Collecting here ties page loading to this composable, so the list recomposes as each page
    // arrives.
    val pager = model.pager.collectAsLazyPagingItems()
    val context = LocalContext.current
    TabScaffold(true, title = title, backClick = backClick) {
        PagingLazyColumn(
            pagingData = pager,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val book = it
            // Null text fields become empty strings so the card always gets text, and only a state
            // of exactly 2 sets the flag.
            BookWithInfo(
                book.name ?: "",
                book.author ?: "",
                book.cover ?: "",
                book.desc ?: "",
                book.state == 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .debouncedClickable {
                        // Login is checked when the card is tapped, not when it is drawn, so a
                        // login made elsewhere takes effect without rebuilding the list.
                        if (UserDataHelper.getInstance().isLogin) {
                            ChooseSourceUtils.showChooseSource(context, book.toShelfBook())
                        } else {
                            // After logging in, the user must tap the book again, because nothing
                            // here resumes the source chooser.
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
            )
        }
    }
}
