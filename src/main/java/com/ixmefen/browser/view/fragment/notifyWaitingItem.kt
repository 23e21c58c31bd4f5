/*
 * Redraws one row by position; does nothing without an attached adapter.
 */
package com.ixmefen.browser.view.fragment

private fun ShelfFragment.notifyWaitingItem(position: Int) {
    binding.recyclerView.adapter?.notifyItemChanged(position)
}
