/*
 * Opens a links-picking dialog seeded with the entered text and the fragment's current URL, then
 * passes the links the user picks back to the fragment.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment

class OpenLinksTextListener(private val readFragment: ReadFragment) :
    DialogAction.EditActionListener {
    override fun onClick(text: String) {
        val webLinksDialog = WebLinksDialogFragment.newInstance(text, readFragment.currUrl)
        webLinksDialog.setListener(object : WebLinksDialogFragment.OnLinksChooseListener {
            // The chosen list is handed over whole through setLinksRead.
            override fun onChooseLinks(links: ArrayList<WebLink>) {
                readFragment.setLinksRead(links)
            }
        })
        readFragment.showDialogFragment(webLinksDialog)
    }
}
