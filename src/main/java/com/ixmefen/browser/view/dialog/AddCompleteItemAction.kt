/*
 * Adds a completion row carrying the final available-source count to the dialog's list, then
 * scrolls so the last row sits at the top edge.
 */
package com.ixmefen.browser.view.dialog

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 将最后一条完成项添加到列表
 */
internal class AddCompleteItemAction(
    private val dialog: AiSearchDialog,
    private val availableCount: Int
) {
    fun execute() {
        // The cast requires the recycler to use a LinearLayoutManager; any other manager makes
        // this throw ClassCastException.
        dialog.adapter.addModels(
            listOf(AiSearchComplete(availableCount)),
        )
        (dialog.binding.recyclerView.layoutManager as LinearLayoutManager)
            .scrollToPositionWithOffset(
                dialog.adapter.modelCount - 1, 0
            )
    }
}
