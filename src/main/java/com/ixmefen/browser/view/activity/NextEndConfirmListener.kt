/*
 * On confirm, shows the loading view, fetches the current page's HTML from the fragment's web
 * view, then opens a dialog listing that page's links; the links picked there become the
 * fragment's reading list. The loading view is hidden on both the success and the failure path.
 */
package com.ixmefen.browser.view.activity

import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.melmezo.core.utils.execute
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.ixmefen.browser.bean.WebLink
import com.ixmefen.browser.listener.InJavaScriptLocalObj
import com.ixmefen.browser.utils.WebContentUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.fragment.WebLinksDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NextEndConfirmListener(private val fragment: ReadFragment) : OnConfirmListener {
    override fun onConfirm() {
        fragment.showLoadingView()
        WebContentUtils.getWebContent2(fragment.binding.flWebView, fragment.currUrl
            , object : InJavaScriptLocalObj.OnHtmlSourceListener {
                override fun onHtmlContent(html: String) {
                    fragment.hideLoadingView()
                    val dialog = WebLinksDialogFragment.newInstance(html, fragment.currUrl)
                    dialog.setListener(object : WebLinksDialogFragment.OnLinksChooseListener {
                        override fun onChooseLinks(links: ArrayList<WebLink>) {

                            fragment.hideLoadingView()

                            // The chosen links replace the fragment's list and the first one is read.
                            fragment.setLinksRead(links)

                        }
                    })
                    // The dialog is shown only after its choose listener is attached, so picked
                    // links reach setLinksRead.
                    fragment.showDialogFragment(dialog)
                }
            }
            , object : DialogAction.ActionListener {
                // Failure path: the loading view is cleared and a short toast reports the failure,
                // and no dialog is shown.
                override fun onClick() {
                    fragment.hideLoadingView()
                    ToastUtils.showShort("加载失败")
                }
            }
        )
    }
}
