package com.ixmefen.browser.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseComposeActivity
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.compose.ui.history.book.BookHistoryDataUiState
import com.ixmefen.browser.compose.ui.history.book.BookHistoryScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The pages read of one book (a group of the home history): opens a page, deletes one or all.
 */
class BookHistoryActivity : BaseComposeActivity() {

    companion object {
        fun start(context: Context, webHistory: WebHistory, list: ArrayList<WebHistory>) {
            val intent = Intent(context, BookHistoryActivity::class.java)
            intent.putExtra("webHistory", webHistory)
            intent.putParcelableArrayListExtra("list", list)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webHistory = intent.getParcelableExtra<WebHistory>("webHistory") ?: return finish()
        val list = intent.getParcelableArrayListExtra<WebHistory>("list") ?: arrayListOf()
        val state = MutableStateFlow(BookHistoryDataUiState(webHistory, list.toMutableStateList()))
        setContent {
            BrowserTheme {
                BookHistoryScreen(
                    state = state,
                    linkClick = { WebViewActivity.start(this, it) },
                    deleteClick = { item ->
                        state.value.list.remove(item)
                        lifecycleScope.launch(Dispatchers.IO) { appDb.webHistoryDao.delete(item) }
                    },
                    deleteAll = {
                        val all = state.value.list.toList()
                        lifecycleScope.launch(Dispatchers.IO) { appDb.webHistoryDao.deleteList(all) }
                        finish()
                    }
                )
            }
        }
    }
}
