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

/**
 * Confirm handler that reads the current page's HTML from the web view and shows its links in a
 * dialog for the user to choose from.
 */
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

                            // Loads the categories of each chosen link's rule and searches its chapters
                            fragment.execute(block = {
                                withContext(Dispatchers.IO) {
                                    for (wb: WebLink in links) {
                                        // Categories are fetched from the web only when the rule
                                        // has none yet, so a rule that is already loaded is not
                                        // fetched again.
                                        if (wb.sRule.webCategories.isEmpty()) {
                                            fragment.categoryRepo.getCategoriesFromWeb(wb.book, wb.sRule)
                                        }
                                        // Clearing before adding means choosing the same links
                                        // again does not duplicate categories.
                                        wb.sRule.categories.clear()
                                        wb.sRule.categories.addAll(wb.sRule.webCategories)
                                        fragment.chapterRepo.searchLinksByRule(wb)
                                    }
                                }
                            })

                        }
                    })
                    fragment.showDialogFragment(dialog)
                }
            }
            , object : DialogAction.ActionListener {
                override fun onClick() {
                    // The loading view is hidden on failure too, so it never stays on screen.
                    fragment.hideLoadingView()
                    ToastUtils.showShort("加载失败")
                }
            }
        )
    }
}
