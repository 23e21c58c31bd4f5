/*
 * Hands the item to the dialog's originLinkListener, if one is set, and then closes the dialog; no
 * request is made.
 */
package com.ixmefen.browser.view.dialog

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.BookSource

class ChooseSourceOriginLinkAction(
	val dialog: ChooseSourceDialog, val item: BookSource
) : DialogAction.ActionListener {

	override fun onClick() {
		dialog.originLinkListener?.onChooseSource(item)
		dialog.dismissAllowingStateLoss()
	}
}
