package com.ixmefen.browser.view.dialog

/**
 * 刷新列表最后一项
 */
internal class NotifyLastItemChanged(
    private val dialog: AiSearchDialog
) {
    fun execute() {
        // Refreshes only the last model and assumes the adapter is not empty.
        dialog.adapter.notifyItemChanged(dialog.adapter.modelCount - 1)
    }
}
