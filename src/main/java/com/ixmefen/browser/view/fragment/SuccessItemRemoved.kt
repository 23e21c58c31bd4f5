/*
 * Tells any attached adapter that the in-progress row at index has been removed.
 */
package com.ixmefen.browser.view.fragment

fun ShelfFragment.onUploadSuccessRemoved(index: Int) {
    // 移除上传中条目
    binding.recyclerView.adapter?.notifyItemRemoved(index)
}
