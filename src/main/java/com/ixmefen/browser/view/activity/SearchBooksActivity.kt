/*
 * Shows the book search screen in Compose under BrowserTheme. start passes the query as the
 * "content" extra, which onCreate itself never reads.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import com.ixmefen.browser.compose.ui.books.search.SearchBooksScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme

/**
 * Hilt generates Hilt_SearchBooksActivity on top of BaseComposeActivity, and extending it enables
 * injection here.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class SearchBooksActivity : Hilt_SearchBooksActivity() {

    companion object {
        fun start(context: Context, content: String) {
            val intent = Intent(context, SearchBooksActivity::class.java)
            intent.putExtra("content", content)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                SearchBooksScreen()
            }
        }
    }
}
