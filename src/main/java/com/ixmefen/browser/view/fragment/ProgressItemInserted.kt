/*
 * Announces a new upload-progress row at the top of the shelf list, position 0.
 */
package com.ixmefen.browser.view.fragment

fun ShelfFragment.onUploadProgressInserted() {
    binding.recyclerView.adapter?.notifyItemInserted(0)
}
