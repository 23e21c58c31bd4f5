/*
 * Ends the pending load-more on the dialog's refresh layout, disables further load-more and
 * returns that layout.
 */
package com.ixmefen.browser.view.dialog

import com.scwang.smart.refresh.layout.api.RefreshLayout

class FinishLoadMoreRefresh(private val dialog: WebChaptersDialog) : () -> RefreshLayout {
    override fun invoke(): RefreshLayout {
        dialog.binding.pageRefresh.finishLoadMore()
        return dialog.binding.pageRefresh.setEnableLoadMore(false)
    }
}
