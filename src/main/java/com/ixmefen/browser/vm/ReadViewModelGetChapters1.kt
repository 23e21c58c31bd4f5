/*
 * Collects a book's chapters from the database, or parses them from the local file and stores
 * them. It maps each chapter to a NovelChapter and passes the result to ReadViewModelgetChapters12
 * on the main thread.
 */
package com.ixmefen.browser.vm

import com.android.read.reader.model.NovelChapter
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.localBook.LocalBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ReadViewModel.ReadViewModelgetChapters1(it:Book){
        val bookResponse = BookResponse()
        val chapters = appDb.bookChapterDao.getChapterList(it.bookUrl)
        // Progress is keyed by the hashed book URL, which also becomes bookid, and may be null.
        val progressEntity = appDb.readProgressDao.getReadProgressByBookId(MD5Util.md5Encode16(it.bookUrl))
        val bookid = MD5Util.md5Encode16(it.bookUrl)
        val list = arrayListOf<NovelChapter>()
        // 获取章节列表
        var bookChapters = if (chapters.isNotEmpty()) chapters
        else LocalBook.getChapterList(it).also { it2->
            appDb.bookDao.insert(it)
            // This runs only when the database had no chapters, so later calls take the database
            // branch.
            appDb.bookChapterDao.insertList(it2)
        }
        bookChapters.forEach { it2->
            NovelChapter().apply {
                this.sort=it2.index
                this.name=it2.title
                list.add(this)
            }
        }
        withContext(Dispatchers.Main) {
            ReadViewModelgetChapters12(bookResponse,bookid,it,progressEntity,list,bookChapters)
        }
}
