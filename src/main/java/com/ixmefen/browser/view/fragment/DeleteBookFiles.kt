/*
 * Deletes each shelf book's local file, then clears its stored data: reading progress and the
 * cached chapter folder are keyed by a 16-character MD5 of the file path, while chapter and book
 * rows are keyed by the raw path.
 */
package com.ixmefen.browser.view.fragment

import com.android.read.utils.ReaderUtils
import com.melmezo.core.utils.FileUtils
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.ImportFileUtils
import kotlinx.coroutines.CoroutineScope
import java.io.File

class DeleteBookFiles(val books: ArrayList<ShelfBook>) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        for (item in this.books) {
            val file = File(ImportFileUtils.getBookUrl(item.type, item?.attach?.a_checkCode))
            // The result of delete is not checked, so a file that is already gone still has its
            // database rows and cache removed.
            file.delete()
            val path = file.path
            // The hash is taken from the same path string used for the chapter and book rows
            // below, so all four removals target one book.
            val bookId = MD5Util.md5Encode16(path)
            appDb.readProgressDao.deleteByBookId(bookId)
            appDb.bookChapterDao.delByBook(path)
            appDb.bookDao.deleteByBookUrl(path)
            //删除缓存的章节
            FileUtils.delete(ReaderUtils.getChapterDir(bookId, bookId))
        }
    }
}
