/*
 * Suspending step that ensures a book record exists for the local file, then opens the reader on
 * the main thread.
 */
package com.ixmefen.browser.view.fragment

import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.localBook.LocalBook
import com.ixmefen.browser.view.activity.ReadActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/********
 *
 *   Description：书架打开本地电子书类
 *
 */
class ShelfOpenLocalBookDb(private val file: File, private val fragment: ShelfFragment, private val item: ShelfBook) {

    suspend fun execute() {
        // Checks by book URL, so opening the same file again does not insert a second record.
        if (appDb.bookDao.getBookByBookUrl(file.path) == null) {
            val book = Book(
                bookUrl = file.path,
                name = file.name,
                coverUrl = LocalBook.getCoverPath(file.path),
                type = 256
            )
            appDb.bookDao.insert(book)
        }
        // Starting an activity must happen on the main thread, whatever dispatcher the caller
        // used.
        withContext(Dispatchers.Main) {
            // If the fragment is detached its context is null and nothing is opened, though the
            // record insert has already happened.
            fragment.context?.let {
                ReadActivity.start(
                    it, file.path,
                    item,
                    false,
                    true
                )
            }
        }
    }
}
