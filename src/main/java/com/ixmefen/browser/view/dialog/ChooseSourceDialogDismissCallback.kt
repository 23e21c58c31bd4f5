/*
 * A popup dismiss callback that only defers to SimpleCallback's own onDismiss and adds nothing.
 */
package com.ixmefen.browser.view.dialog

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class ChooseSourceDialogDismissCallback() : SimpleCallback() {

    override fun onDismiss(popupView: BasePopupView) {
        super.onDismiss(popupView)
    }

}
