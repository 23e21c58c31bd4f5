/*
 * Asks the shelf list adapter to redraw the row at the given index.
 */
package com.ixmefen.browser.view.fragment

import kotlinx.coroutines.CoroutineScope

class NotifyItemProgress(private val fragment: ShelfFragment, private val index: Int) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Does nothing when the recycler view has no adapter attached.
        fragment.binding.recyclerView.adapter?.notifyItemChanged(index)
    }
}
