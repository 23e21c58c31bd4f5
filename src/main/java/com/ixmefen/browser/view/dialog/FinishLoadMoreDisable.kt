/*
 * Ends the dialog's pending load-more, then turns load-more off and returns the refresh layout.
 */
package com.ixmefen.browser.view.dialog

import com.scwang.smart.refresh.layout.api.RefreshLayout

class FinishLoadMoreDisable(private val dialog: WebChaptersDialog) : () -> RefreshLayout {
    override fun invoke(): RefreshLayout {
        dialog.binding.pageRefresh.finishLoadMore()
        return dialog.binding.pageRefresh.setEnableLoadMore(false)
    }
}
