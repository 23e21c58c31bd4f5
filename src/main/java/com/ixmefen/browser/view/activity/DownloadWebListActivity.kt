/*
 * Shows a Compose chapter screen for the URL passed in the "url" extra and reports the user's
 * choice back to the caller. Callers launch it for a result through start. onCreate reads the
 * extra, builds the screen with three callbacks, then passes the URL to the view model. Picking an
 * item returns that URL with RESULT_OK, and deleting publishes the URL on a shared LiveData and
 * closes.
 */
package com.ixmefen.browser.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.melmezo.core.base.BaseComposeActivity
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.compose.ui.download.DownloadWebChaptersScreen
import com.ixmefen.browser.compose.ui.download.DownloadWebChaptersViewModel
import com.ixmefen.browser.compose.ui.theme.BrowserTheme
import com.ixmefen.browser.livedata.DeleteDownloadWebLiveData

class DownloadWebListActivity : BaseComposeActivity() {

    companion object {

        /**
         * Both overloads store the URL under the "url" key that onCreate reads, so the key must
         * stay the same in all three places.
         */
        fun start(fragment: Fragment, url: String, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), DownloadWebListActivity::class.java).apply {
                putExtras(bundleOf("url" to url))
            }
            fragment.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, url: String, requestCode: Int) {
            val intent = Intent(activity, DownloadWebListActivity::class.java).apply {
                putExtras(bundleOf("url" to url))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val viewModel by viewModels<DownloadWebChaptersViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        setContent {
            BrowserTheme {
                val openWebView = remember(this) {
                    { newUrl: String ->
                        WebViewActivity.start(this, newUrl)
                    }
                }
                val onDelete = remember(url, this) {
                    {
                        // A missing extra is published as an empty string. No result is set on
                        // this path, so the caller receives the default cancelled result.
                        DeleteDownloadWebLiveData.get().value = url?: ""
                        ToastUtils.showShort("删除成功")
                        finish()
                    }
                }
                val onSave = remember(this) {
                    { newUrl: String ->
                        val intent = Intent(this, DownloadWebListActivity::class.java)
                        intent.putExtra("url", newUrl)
                        // The chosen URL goes back in the result Intent under the same "url" key;
                        // the Intent's target class plays no part here.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
                DownloadWebChaptersScreen(
                    viewModel = viewModel,
                    clickLink = openWebView,
                    deleteClick = onDelete,
                    itemClick = onSave
                )
            }
        }

        // A null extra reaches the view model as an empty string.
        viewModel.init(url ?: "")
    }
}
