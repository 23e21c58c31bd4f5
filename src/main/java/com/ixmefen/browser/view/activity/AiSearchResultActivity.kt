/*
 * Hosts the Compose screen that shows AI search results for a shelf book. Other code opens it
 * through start, which packs the book and the result list into the launch intent; onCreate reads
 * the book back and hands it to the screen.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.compose.ui.books.ai.AiSearchResultScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.view.dialog.AiSearchItem
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class AiSearchResultActivity : Hilt_AiSearchResultActivity() {

    companion object {
        /**
         * Both extras are Parcelable or Serializable, so they travel inside the Intent.
         */
        fun start(context: Context, shelfBook: ShelfBook, result: ArrayList<AiSearchItem>) {
            Intent(context, AiSearchResultActivity::class.java).apply {
                putExtra("result", result)
                putExtra("shelfBook", shelfBook)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                AiSearchResultScreen(
                    shelfBook = intent.getParcelableExtra("shelfBook", ShelfBook::class.java)!!,
                    backClick = { finish() }
                )
            }
        }
    }
}
