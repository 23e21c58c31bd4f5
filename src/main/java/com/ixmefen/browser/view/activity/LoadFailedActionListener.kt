/*
 * Dialog action for a failed page load. On click, it hides the loading view and shows a toast with
 * the activity's URL, decoded when that is possible.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadFailedActionListener(
    private val activity: WebViewActivity
) : DialogAction.ActionListener {
    override fun onClick() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.hideLoadingView()
            // The one-argument decode throws IllegalArgumentException on a bad escape such as
            // "%zz". In that case the raw URL is shown.
            val shownUrl = try {
                URLDecoder.decode(activity.url)
            } catch (e: IllegalArgumentException) {
                activity.url
            }
            ToastUtils.showShort("加载链接失败：" + shownUrl)
        }
    }
}
