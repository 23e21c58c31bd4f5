package com.ixmefen.browser.view.activity

import android.app.Activity
import com.melmezo.core.base.BaseComposeActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.navigation.dependency
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the activity graph (all links of a page, then creating a shortcut from them) for the page
 * at [url]; the screens get this activity as a dependency and finish it when done.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class ShortcutAllLinksActivity : Hilt_ShortcutAllLinksActivity() {

    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, ShortcutAllLinksActivity::class.java)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    val url: String by lazy { intent.getStringExtra("url") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            BrowserTheme {
                DestinationsNavHost(
                    navGraph = NavGraphs.activity,
                    dependenciesContainerBuilder = {
                        dependency(this@ShortcutAllLinksActivity)
                    }
                )
            }
        }
    }
}
