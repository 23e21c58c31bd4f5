/*
 * Passes links chosen in the links fragment on to the chapters dialog's own listener, then closes
 * the dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

class LinksChooseForwarder(private val dialog: WebChaptersDialog) :
    WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(links: ArrayList<WebLink>) {
        // The listener runs before dismissal; if it is null, the choice is dropped but the dialog
        // still closes.
        dialog.linksChooseListener?.onChooseLinks(links)
        dialog.dismissAllowingStateLoss()
    }
}
