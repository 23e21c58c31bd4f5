/*
 * Hosts the chapter list Compose screen for one book. start puts the BookInfo into the intent
 * under "bookInfo", and onCreate reads it back under the same key and passes it to the screen with
 * a callback that closes the activity.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.compose.ui.books.detail.BooksChaptersScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class BooksChaptersActivity : Hilt_BooksChaptersActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                BooksChaptersScreen(
                    bookInfo = intent.getParcelableExtra("bookInfo")!!,
                    backClick = { finish() }
                )
            }
        }
    }

    companion object {
        fun start(context: Context, bookInfo: BookInfo) {
            Intent(context, BooksChaptersActivity::class.java).apply {
                putExtra("bookInfo", bookInfo)
                context.startActivity(this)
            }
        }
    }
}
