/*
 * Passes links chosen in the links fragment on to the chapters dialog's own listener, if one is
 * set, and then dismisses that dialog.
 */
package com.ixmefen.browser.view.dialog

import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

class LinksForwardListener(
    private val dialog: WebChaptersDialog
) : WebLinksDialogFragment.OnLinksChooseListener {

    override fun onChooseLinks(links: java.util.ArrayList<WebLink>) {
        dialog.linksChooseListener?.onChooseLinks(links)
        dialog.dismissAllowingStateLoss()
    }

}
