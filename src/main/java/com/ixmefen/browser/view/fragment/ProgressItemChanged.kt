/*
 * Redraws the shelf row at index after its upload progress changes; nothing happens if no adapter
 * is attached.
 */
package com.ixmefen.browser.view.fragment

fun ShelfFragment.onUploadProgressChanged(index: Int) {
    binding.recyclerView.adapter?.notifyItemChanged(index)
}
