/*
 * Deletes a book's local file, marks the book as not downloaded, then redraws its shelf row.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.drake.brv.BindingAdapter.BindingViewHolder
import com.ixmefen.browser.bean.ShelfBook
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteLocalBookFile(
    file: File,
    book: ShelfBook,
    adapter: BindingAdapter,
    holder: BindingViewHolder
) {
    file.delete()
    //将本地保存记录置空
    book.isDownload = false
    // RecyclerView adapter updates must happen on the main thread, whatever dispatcher runs the
    // rest of this function.
    withContext(Dispatchers.Main) {
        refreshItem(adapter, holder)
    }
}
