/*
 * Loads the chapters at the dialog's currUrl through WebContentUtils, using flFakeContainer, and
 * returns the WebView it hands back. On success, the loading view is hidden and the dialog-sorted
 * chapters replace the list models. On failure, a short toast is shown and the loading view is
 * hidden.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.setModels
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.listener.OnChaptersListener
import com.ixmefen.browser.utils.WebContentUtils
import com.tencent.smtt.sdk.WebView

class ChapterWebViewLoader(private val dialog: WebChaptersDialog) {

    fun load(): WebView? {
        return WebContentUtils.getWebChapters(
            dialog.binding.flFakeContainer,
            dialog.currUrl,
            object : OnChaptersListener {
                override fun onChapters(chapters: ArrayList<WebBookChapter>?, url: String?) {
                    dialog.hideLoadingView()
                    // Null chapters become an empty list, so sorting and setModels still run.
                    val list = dialog.sortChapters(chapters ?: arrayListOf())
                    dialog.binding.recyclerView.setModels(list)
                }
            },
            object : DialogAction.ActionListener {
                override fun onClick() {
                    ToastUtils.showShort("加载失败")
                    dialog.hideLoadingView()
                }

            })
    }
}
