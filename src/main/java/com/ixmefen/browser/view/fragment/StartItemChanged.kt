/*
 * Redraws the shelf row at index after its upload start state changes.
 */
package com.ixmefen.browser.view.fragment

fun ShelfFragment.onUploadStartChanged(index: Int) {
    binding.recyclerView.adapter?.notifyItemChanged(index)
}
