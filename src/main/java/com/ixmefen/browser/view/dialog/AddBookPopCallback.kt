/*
 * Popup callback whose dismiss handling only defers to the SimpleCallback default behavior.
 */
package com.ixmefen.browser.view.dialog

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class AddBookPopCallback : SimpleCallback() {
    override fun onDismiss(popupView: BasePopupView) {
        super.onDismiss(popupView)
    }
}
