/*
 * Handles choices from a shelf book's option menu, matching on the chosen entry's text. One choice
 * opens ChangeBookCoverDialog with type novel for web books and book otherwise. The other choices
 * delete the book's local file, remove the book from the shelf, or do both.
 */
package com.ixmefen.browser.view.fragment

import com.drake.brv.BindingAdapter
import com.drake.brv.BindingAdapter.BindingViewHolder
import com.melmezo.core.utils.execute
import com.lxj.xpopup.interfaces.OnSelectListener
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.showDialogFragment
import com.ixmefen.browser.view.dialog.ChangeBookCoverDialog
import java.io.File

class ShelfItemSelectListener(
    private val item: ShelfBook,
    private val fragment: ShelfFragment,
    private val adapter: BindingAdapter,
    private val holder: BindingViewHolder
) : OnSelectListener {
    override fun onSelect(position: Int, text: String?) {
        when (text) {
            "修改封面" -> fragment.showDialogFragment(
                ChangeBookCoverDialog.newInstance(
                    bookId = item.bookid ?: "",
                    type = if (item.type == "web") "novel" else "book"
                )
            )

            "删除本地文件并从书架移除" -> {
                // The path is built from the book's type and its attachment check code, which may
                // be null.
                val file =
                    File(ImportFileUtils.getBookUrl(item.type, item.attach?.a_checkCode))
                // deleteFile is a suspend function, so it is handed to fragment.execute; shelf
                // removal follows at once.
                fragment.execute { deleteFile(file) }
                fragment.delete(arrayListOf(item))
            }

            "仅删除本地文件" -> {
                val file =
                    File(ImportFileUtils.getBookUrl(item.type, item.attach?.a_checkCode))
                fragment.execute { deleteLocalBookFile(file, item, adapter, holder) }
            }

            "从书架移除" -> {
                fragment.delete(arrayListOf(item))
            }

        }
    }
}
