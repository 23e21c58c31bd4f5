/*
 * On an edit action, hides the activity's loading view and shows the given text as a short toast.
 * Both steps run on the main thread inside the activity's lifecycleScope.
 */
package com.ixmefen.browser.view.activity

import androidx.lifecycle.lifecycleScope
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 文本编辑监听器
class TextEditListener(private val activity: WebViewActivity) : DialogAction.EditActionListener {

    override fun onClick(text: String?) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.hideLoadingView()
            ToastUtils.showShort(text)
        }
    }
}
