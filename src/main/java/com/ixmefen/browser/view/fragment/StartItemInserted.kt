/*
 * Announces a new row at position 0, then scrolls there so the new row shows.
 */
package com.ixmefen.browser.view.fragment

fun ShelfFragment.onUploadStartInserted() {
    // 添加到列表并立即显示
    binding.recyclerView.adapter?.notifyItemInserted(0)
    binding.recyclerView.scrollToPosition(0)
}
