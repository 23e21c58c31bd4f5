/*
 * Dialog action listener whose click only shows a short load-failure toast.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils

/**
 * 加载失败
 */
class LinksLoadFailedListener : DialogAction.ActionListener {
    override fun onClick() {
        ToastUtils.showShort("加载失败")
    }
}
