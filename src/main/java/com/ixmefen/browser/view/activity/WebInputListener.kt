/*
 * Handles events from the web input fragment. Hiding the fragment collapses the search container.
 * Choosing a URL also collapses it, leaves read mode and passes the raw input to the activity's
 * search.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.utils.gone
import com.ixmefen.browser.databinding.ActivityWebviewBinding
import com.ixmefen.browser.view.fragment.WebInputFragment

internal class WebInputListener(
    private val activity: WebViewActivity
) : WebInputFragment.OnInputListener {

    override fun onHide() {
        (activity.binding as ActivityWebviewBinding).flSearchContent.gone()
    }

    override fun onChooseUrl(url: String) {
        (activity.binding as ActivityWebviewBinding).flSearchContent.gone()
        // 如果处于阅读模式
        if (activity.readModeStatus) {
            activity.readModeStatus = false
        }
        // 直接使用输入的字符串搜索
        activity.search(url)
    }
}
