package com.ixmefen.browser.view.dialog

class NotifyLastItemChanged(private val dialog: AiSearchDialog) {
    fun notifyChanged() {
        // Only the last row is redrawn, since it holds the counters that the checks update.
        dialog.adapter.notifyItemChanged(dialog.adapter.modelCount - 1)
    }
}
