/*
 * Link-click listener that ignores every click and does nothing.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.listener.WebBookLinkClickListener

class NoOpWebBookLinkClickListener : WebBookLinkClickListener {
    override fun onLinkClick(url: String?, pc: Boolean) = Unit
}
