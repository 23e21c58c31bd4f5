/*
 * Loads a web book's chapter list and publishes it, with a start chapter, to viewModel.chapters.
 * If a book row for the URL exists, the stored chapters are published first on the main thread.
 * The list is then fetched from the page and written back, so the published list is the one from
 * before this refresh. Otherwise a book row is inserted, chapters are fetched and stored, then
 * read back and posted. In both branches the start chapter is the argument unless it is -1; then
 * it is the saved progress chapter, else 1.
 */
package com.ixmefen.browser.vm

import android.view.ViewGroup
import com.android.read.reader.model.NovelChapter
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.bean.BookInfo
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.WebBookChapter
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.WebContentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取网页章节信息
 */
class ReadViewModelGetBookChapters1(
    private val bookId: String,
    private val bookInfo: BookInfo,
    private val viewGroup: ViewGroup,
    private val id: String,
    private val chapter: Int,
    private val viewModel: ReadViewModel
) {

    suspend operator fun invoke() {

        // bookId serves as the book URL key here and as each chapter row's bookUrl below.
        val book = appDb.bookDao.getBookByBookUrl(bookId)
        if (book != null) {
            // 收藏过-从数据库加载数据
            val bookResponse = BookResponse()
            val chapters = appDb.bookChapterDao.getChapterList(book.bookUrl)
            // Progress rows are keyed by this 16-character hash of the URL, and the same hash
            // becomes the response's bookid.
            val md5BookId = MD5Util.md5Encode16(book.bookUrl)
            val readProgress = appDb.readProgressDao.getReadProgressByBookId(md5BookId)
            val novelChapters = ArrayList<NovelChapter>();
            chapters.forEach {
                val noval = NovelChapter()
                noval.sort = it.index
                noval.name = it.title
                // Both id and sourceUrl hold the chapter URL.
                noval.id = it.url
                noval.sourceUrl = it.url
                novelChapters.add(noval)
            }
            // Setting value directly needs the main thread, so the response and the LiveData
            // update run there; the other branch uses postValue instead.
            withContext(Dispatchers.Main) {
                bookResponse.bookType = 512
                bookResponse.bookid = md5BookId
                bookResponse.sourceid = bookId
                bookResponse.bookUrl = book.bookUrl
                // Example: chapter -1 with saved progress at chapter 5 gives 5; chapter -1 with no
                // progress gives 1; chapter 3 gives 3.
                bookResponse.chapter = if (chapter != -1) {
                    chapter
                } else {
                    readProgress?.chapter ?: 1
                }
                bookResponse.list = novelChapters
                bookResponse.bookChapters = chapters
                // This is published before the web fetch, so observers see the stored chapters,
                // not the refreshed ones.
                viewModel.chapters.value = Pair(bookResponse, novelChapters)
            }
            // 从网页获取数据更新数据库
            WebContentUtils.getWebChaptersSuspend(viewGroup, bookInfo.source?.chapter_url ?: "").apply {
                val list = kotlin.collections.mutableListOf<BookChapter>()
                forEachIndexed { idx: Int, webChapter: WebBookChapter ->
                    val bookChapter = BookChapter()
                    bookChapter.bookUrl = bookId
                    bookChapter.title = webChapter.name ?: ""
                    bookChapter.url = webChapter.url ?: ""
                    // Each index is the chapter's position in the fetched list, starting at 0.
                    bookChapter.index = idx
                    list.add(bookChapter)
                }
                // The fetched chapters are only stored here; this call does not republish them.
                appDb.bookChapterDao.insertList(list)
            }
        } else {
            // 没有收藏-从网页获取数据
            val book = Book(
                bookId,
                name = bookInfo.name ?: "",
                coverUrl = bookInfo.cover ?: "",
                type = 512
            )
            // The book row is stored before chapters are fetched, so a later call with the same
            // URL takes the stored branch.
            appDb.bookDao.insert(book)
            // 从网页获取数据更新数据库
            WebContentUtils.getWebChaptersSuspend(viewGroup, bookInfo.source?.chapter_url ?: "").apply {
                val list = kotlin.collections.mutableListOf<BookChapter>()
                forEachIndexed { idx: Int, webChapter: WebBookChapter ->
                    val bookChapter = BookChapter()
                    bookChapter.bookUrl = bookId
                    bookChapter.title = webChapter.name ?: ""
                    bookChapter.url = webChapter.url ?: ""
                    bookChapter.index = idx
                    list.add(bookChapter)
                }
                appDb.bookChapterDao.insertList(list)
            }
            // 从数据库获取数据
            val chapters = appDb.bookChapterDao.getChapterList(bookId)
            val novelChapters = ArrayList<NovelChapter>();
            chapters.forEach {
                val noval = NovelChapter()
                noval.sort = it.index
                noval.name = it.title
                noval.sourceUrl = it.url
                noval.id = it.url
                novelChapters.add(noval)
            }
            // As in the stored-book branch, progress is looked up by the 16-character MD5 of the book URL.
            val readProgress = appDb.readProgressDao.getReadProgressByBookId(MD5Util.md5Encode16(bookId))
            val bookResponse = BookResponse()
            bookResponse.bookType = 512
            bookResponse.onlineBookId = bookId
            // Unlike the stored branch, bookid here is the passed id, not the URL hash.
            bookResponse.bookid = id
            bookResponse.sourceid = bookId
            bookResponse.bookUrl = bookId
            bookResponse.chapter = if (chapter != -1) {
                chapter
            } else {
                readProgress?.chapter ?: 1
            }
            bookResponse.list = novelChapters
            bookResponse.bookChapters = chapters
            // postValue delivers on the main thread later; observers get a copy of the list, while
            // response.list keeps the original.
            viewModel.chapters.postValue(Pair(bookResponse, ArrayList(novelChapters)))
        }
    }
}
