package com.ixmefen.browser.view.dialog

/**
 * 刷新列表最后一项
 */
internal class NotifyLastItemChanged(
    private val dialog: AiSearchDialog
) {
    fun notifyChanged() {
        // Refreshes only the last model and assumes the adapter is not empty.
        // Only the last row is redrawn, since it holds the counters that the checks update.
        dialog.adapter.notifyItemChanged(dialog.adapter.modelCount - 1)
    }
}
