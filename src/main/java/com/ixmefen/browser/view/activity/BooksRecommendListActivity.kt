package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmefen.browser.compose.ui.books.recommend.BooksRecommendListScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class BooksRecommendListActivity : Hilt_BooksRecommendListActivity() {

    companion object {
        /**
         * The list type travels under "type", which BooksRecommendListViewModel reads from its
         * SavedStateHandle.
         */
        fun start(context: Context, type: String, title: String) {
            val intent = Intent(context, BooksRecommendListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title") ?: ""
        setContent {
            BrowserTheme {
                BooksRecommendListScreen(
                    title = title,
                    backClick = { finish() }
                )
            }
        }
    }
}
