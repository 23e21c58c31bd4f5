/*
 * Handles the choose-source dialog's action click. It keeps the BookSource items from the dialog's
 * list and skips any recommended source that is not bound. If none are left it shows a toast;
 * otherwise it opens a SearchBookDialog built from the first kept source. When that dialog binds a
 * new book, the result is written back into this dialog's shelfBook, cover and binding. It then
 * refreshes the list, publishes the book through RebindBookLiveData and passes it on to the
 * dialog's own rebind listener.
 */
package com.ixmefen.browser.view.dialog

import com.drake.brv.utils.bindingAdapter
import com.melmezo.core.listener.DialogAction
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.BookSource
import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.livedata.RebindBookLiveData
import com.ixmefen.browser.utils.showDialogFragment

class ChooseSourceDialogActionListener(var dialog: ChooseSourceDialog) : DialogAction.ActionListener {
    override fun onClick() {
        val models = dialog.binding.recyclerView.bindingAdapter.models
        val bookSourceList = mutableListOf<BookSource>()
        models?.let {
            for (model in it) {
                if (model is BookSource) {
                    // Recommended sources count only once bound, while other sources are kept
                    // whatever their bind flag is. For example, recommend=true with bind=false is
                    // skipped, but recommend=false with bind=false is kept.
                    if (model.recommendSource && !model.bind) {
                        continue
                    }
                    bookSourceList.add(model)
                }
            }
        }
        if (bookSourceList.isEmpty()) {
            ToastUtils.showShort("请至少绑定一个源")
        } else {
            // Only the first kept source's chapter_url is used, so the list order decides which
            // URL the search dialog checks.
            val checkWebBook = CheckWebBook(url = bookSourceList.first().chapter_url, imgUrl = dialog.shelfBook.book?.cover)
            val searchBookDialog = SearchBookDialog.newInstance(checkWebBook, dialog.shelfBook, arrayListOf(), "", true).also {
                it.bindBookListener = object : SearchBookDialog.OnBindNewBookListener {
                    override fun onBindNewBook(shelfBook: ShelfBook) {
                        // Storing the new book on the dialog first keeps its saved shelfBook in
                        // step with the cover and binding updated next.
                        dialog.shelfBook = shelfBook
                        dialog.binding.coverView.initView(shelfBook.book?.name, shelfBook.from, shelfBook.book?.cover, shelfBook.type)
                        dialog.binding.m = shelfBook
                        //重刷列表
                        dialog.binding.pageRefresh.autoRefresh()
                        RebindBookLiveData.get().value = shelfBook
                        dialog.rebindBookListener?.onBindNewBook(shelfBook)

                    }

                }
            }
            dialog.showDialogFragment(searchBookDialog)
        }

    }
}
