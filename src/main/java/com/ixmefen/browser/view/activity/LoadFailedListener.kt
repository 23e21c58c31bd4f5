/*
 * On click, hides the loading view and shows a toast with the activity's URL, percent-decoded
 * where possible, on the main thread.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLDecoder

// 加载失败监听器
class LoadFailedListener(private val activity: WebViewActivity) : DialogAction.ActionListener {

    override fun onClick() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.hideLoadingView()
            // A malformed escape such as "%zz" makes decode throw, so the raw URL is shown
            // instead, while "a%20b" would show as "a b".
            val shownUrl = try {
                URLDecoder.decode(activity.url)
            } catch (e: IllegalArgumentException) {
                activity.url
            }
            ToastUtils.showShort("加载链接失败：$shownUrl")
        }
    }
}
