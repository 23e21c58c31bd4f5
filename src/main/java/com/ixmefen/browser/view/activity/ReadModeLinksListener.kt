/*
 * Passes the links chosen in the links dialog to the activity's enterReadMode, with the selected
 * list unchanged.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

internal class ReadModeLinksListener(private val activity: WebViewActivity) : WebLinksDialogFragment.OnLinksChooseListener {
    override fun onChooseLinks(selectedLinks: ArrayList<WebLink>) {
        activity.enterReadMode(links = selectedLinks)
    }
}
