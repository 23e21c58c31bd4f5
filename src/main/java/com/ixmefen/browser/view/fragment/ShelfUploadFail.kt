/*
 * After an upload fails, redraws the row at index; does nothing without an adapter.
 */
package com.ixmefen.browser.view.fragment

/********
 *
 *   Description：书架上传失败回调类
 *
 */
class ShelfUploadFail(private val fragment: ShelfFragment, private val index: Int) {

    fun execute() {
        fragment.binding.recyclerView.adapter?.notifyItemChanged(index)
    }
}
