/*
 * After an upload is cancelled, drops the row at index and reloads the shelf.
 */
package com.ixmefen.browser.view.fragment

/********
 *
 *   Description：书架上传取消回调类
 *
 */
class ShelfUploadCancel(private val fragment: ShelfFragment, private val index: Int) {

    fun execute() {
        fragment.binding.recyclerView.adapter?.notifyItemRemoved(index)
        // Runs even when the adapter is null, so the list is still refreshed.
        fragment.binding.pageRefresh.autoRefresh()
    }

}
