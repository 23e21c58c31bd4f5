/*
 * Converts a local file to EPUB next to a path derived from the attachment's a_checkCode, then
 * registers a book record for the EPUB.
 */
package com.ixmefen.browser.view.fragment

import com.melmezo.core.utils.FileUtils
import com.longluo.ebookreader.libs.LibMobi
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.ShelfBook
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.utils.ImportFileUtils
import com.ixmefen.browser.utils.localBook.LocalBook
import java.io.File

/********
 *
 *   Description：打开本地电子书类
 *
 */
class ShelfOpenLocalBook(private val item: ShelfBook, private val file: File, private val epubFile: File) {

    fun execute() {
        // The target path is built from the "epub" kind and the attachment's a_checkCode; a null
        // attach passes null here.
        val epub = File(ImportFileUtils.getBookUrl("epub", item.attach?.a_checkCode))
        val epubName = epub.path
        // Clears any file left at the target path before the conversion writes there.
        File(epubName).delete()
        val realPath = file.path
        LibMobi.convertToEpub(realPath, epub.path)
        // Renames the result to a_checkCode plus ".epub".
        FileUtils.rename(epubName, item.attach?.a_checkCode + ".epub")
        // The record points at the epubFile passed in, not at the path converted to above.
        val book = Book(
            bookUrl = epubFile.path,
            name = epubFile.name,
            coverUrl = LocalBook.getCoverPath(epubFile.path),
            type = 256
        )
        appDb.bookDao.insert(book)
    }
}
