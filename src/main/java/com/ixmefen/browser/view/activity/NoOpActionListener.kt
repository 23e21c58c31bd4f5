/*
 * Dialog action listener whose click does nothing at all.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction

// 空操作监听器
class NoOpActionListener : DialogAction.ActionListener {
    override fun onClick() {
    }
}
