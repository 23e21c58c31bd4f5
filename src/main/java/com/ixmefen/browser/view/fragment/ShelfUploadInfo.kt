/*
 * Redraws the row at index when upload info changes; does nothing without an adapter.
 */
package com.ixmefen.browser.view.fragment

/********
 *
 *   Description：书架上传信息回调类
 *
 */
class ShelfUploadInfo(private val fragment: ShelfFragment, private val index: Int) {
    fun execute() {
        fragment.binding.recyclerView.adapter?.notifyItemChanged(index)
    }
}
