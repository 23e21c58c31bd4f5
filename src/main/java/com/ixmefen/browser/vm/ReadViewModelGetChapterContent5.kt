/*
 * Reads a chapter of a database-stored book from its local file and caches the text under the
 * hashed book URL. It then hides loading and starts reading on the main thread. An unknown book
 * URL does nothing.
 */
package com.ixmefen.browser.vm

import com.android.read.utils.NovelManager
import com.melmezo.core.listener.LoadView
import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.http.MD5Util
import com.ixmefen.browser.utils.localBook.LocalBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ReadViewModel.ReadViewModelgetChapterContent5(bookResponse: BookResponse, chapter: Int, loadView: LoadView){
            val bookx= appDb.bookDao.getBookByBookUrl(bookResponse.bookUrl?:"")
            if (bookx!=null){
                // This is a 1-based chapter index. A missing chapter only shows a toast, yet
                // loading is still ended below.
                val chapx= bookResponse.bookChapters.getOrNull(chapter-1)
                if (chapx==null){
                    ToastUtils.showShort("章节不存在：${chapter}")
                }else{
                    val chapContent:String?= LocalBook.getContent(bookx,chapx)
                    // When the content is null or blank, the chapter title is cached instead.
                    val content=if (chapContent==null||chapContent.isBlank()){
                        chapx.title
                    }else{
                        chapContent
                    }
                    //本地缓存
                    NovelManager.getInstance().saveChapterFile2(MD5Util.md5Encode16(bookx.bookUrl?:"") ,MD5Util.md5Encode16(bookx.bookUrl?:""), chapter, content)
                }
                withContext(Dispatchers.Main){
                    ReadViewModelgetChapterContent51(loadView)
                }
            }
}
