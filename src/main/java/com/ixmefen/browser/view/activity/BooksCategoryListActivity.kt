package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.IconButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmefen.browser.R
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryListScreen
import com.ixmefen.browser.compose.ui.books.category.BooksCategoryListViewModel
import com.ixmefen.browser.compose.ui.common.ImmutableImage
import com.ixmefen.browser.compose.ui.common.TabScaffold
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseComposeActivity::class)
class BooksCategoryListActivity : Hilt_BooksCategoryListActivity() {

    companion object {
        /**
         * The category travels under "id" and its name under "name".
         */
        fun start(context: Context, id: Int, name: String) {
            val intent = Intent(context, BooksCategoryListActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = intent.getStringExtra("name") ?: ""
        setContent {
            BrowserTheme {
                val viewModel: BooksCategoryListViewModel = hiltViewModel()
                val hasFilter by viewModel.hasFilter.collectAsStateWithLifecycle()
                val showFilter = remember { mutableStateOf(false) }
                TabScaffold(true, title = name, backClick = { finish() }, actions = {
                    IconButton(onClick = { showFilter.value = true }) {
                        ImmutableImage(if (hasFilter) R.mipmap.ic_blue_filter else R.mipmap.ic_filter)
                    }
                }) {
                    BooksCategoryListScreen(
                        showFilter = showFilter.value,
                        filterDismiss = { showFilter.value = false },
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}
