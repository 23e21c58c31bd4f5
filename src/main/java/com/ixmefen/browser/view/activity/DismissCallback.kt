/*
 * Popup callback whose dismissal handling only defers to the SimpleCallback base behaviour.
 */
package com.ixmefen.browser.view.activity

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

internal class DismissCallback : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView?) {
        super.onDismiss(popupView)
    }
}
