package com.ixmefen.browser.view.activity

import android.content.Context
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import com.ixmefen.browser.compose.ui.shortcut.ShortcutDetailViewModel
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.generated.destinations.ShortcutDetailScreen2Destination
import com.ramcosta.composedestinations.navigation.dependency
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows a shared shortcut, fetched by its share key. The key travels under "key", which
 * ShortcutDetailViewModel reads from the activity's SavedStateHandle.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class ShortcutDetailActivity : Hilt_ShortcutDetailActivity() {

    companion object {
        fun start(context: Context, key: String) {
            val intent = Intent(context, ShortcutDetailActivity::class.java)
            intent.putExtra("key", key)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                val viewModel = hiltViewModel<ShortcutDetailViewModel>(this@ShortcutDetailActivity)
                DestinationsNavHost(
                    navGraph = NavGraphs.root,
                    start = ShortcutDetailScreen2Destination,
                    dependenciesContainerBuilder = {
                        dependency(viewModel)
                        dependency(this@ShortcutDetailActivity)
                    }
                )
            }
        }
    }
}
