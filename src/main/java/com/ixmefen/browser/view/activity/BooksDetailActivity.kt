/*
 * Hosts the book detail Compose screen. start puts the BookInfo into the intent under the key
 * "data", while onCreate gives the screen only a back callback that closes the activity.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.detail.BooksDetailScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class BooksDetailActivity : Hilt_BooksDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                BooksDetailScreen(
                    backClick = { finish() }
                )
            }
        }
    }

    companion object {
        fun start(context: Context, bookInfo: BookInfo) {
            Intent(context, BooksDetailActivity::class.java).apply {
                // The key here is "data", not "bookInfo" as in BooksChaptersActivity.
                putExtra("data", bookInfo)
                context.startActivity(this)
            }
        }
    }
}
