/*
 * Shows the links of one history group, passed in the intent extra "data", and wires the screen's
 * callbacks. A link click opens it in WebViewActivity. A single delete, or a delete of all the
 * group's links, runs on the IO dispatcher in lifecycleScope.
 */
package com.ixmefen.browser.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.melmezo.core.base.BaseComposeActivity
import com.ixmefen.browser.bean.HomeHistoryWebs
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.compose.ui.history.WebLinkHistoryScreen
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The links visited on one site (a group of the home history): opens a link, deletes one or all.
 */
class WebLinkHistoryActivity : BaseComposeActivity() {

    companion object {
        /**
         * The group goes into the intent as a parcelable extra under "data", the key that onCreate
         * reads back.
         */
        fun start(context: Context, homeHistoryWebs: HomeHistoryWebs) {
            val intent = Intent(context, WebLinkHistoryActivity::class.java)
            intent.putExtra("data", homeHistoryWebs)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the activity finishes at once and sets no content.
        val data = intent.getParcelableExtra<HomeHistoryWebs>("data") ?: return finish()
        setContent {
            BrowserTheme {
                // deleteAll launches the delete of data.links and then finishes without waiting
                // for the rows to be removed.
                WebLinkHistoryScreen(
                    homeHistoryWebs = data,
                    deleteClick = { item ->
                        lifecycleScope.launch(Dispatchers.IO) { appDb.webHistoryDao.delete(item) }
                    },
                    linkClick = { WebViewActivity.start(this, it) },
                    deleteAll = {
                        lifecycleScope.launch(Dispatchers.IO) { appDb.webHistoryDao.deleteList(data.links) }
                        finish()
                    }
                )
            }
        }
    }
}
