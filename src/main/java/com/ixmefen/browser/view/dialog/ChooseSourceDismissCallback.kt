/*
 * A popup dismiss callback that adds nothing: onDismiss only forwards to SimpleCallback.
 */
package com.ixmefen.browser.view.dialog

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class ChooseSourceDismissCallback : SimpleCallback() {

	override fun onDismiss(popupView: BasePopupView) {
		super.onDismiss(popupView)
	}
}
