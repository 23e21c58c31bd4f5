/*
 * Cancelling asks the fragment's listener, when one is set, to close reading for the stored url.
 */
package com.ixmefen.browser.view.activity

import com.lxj.xpopup.interfaces.OnCancelListener

class NextEndCancelListener(private val fragment: ReadFragment, private val url: String) : OnCancelListener {
    override fun onCancel() {
        fragment.listener?.onCloseRead(url)
    }
}
