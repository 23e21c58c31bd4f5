/*
 * Loads one chapter's web content into the given ViewGroup and saves the returned text to
 * NovelManager's chapter cache under the book id, source id and chapter number.
 */
package com.ixmefen.browser.vm

import android.net.Uri
import android.view.ViewGroup
import com.android.read.utils.NovelManager
import com.melmezo.core.utils.LogUtils
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.utils.WebContentUtils

suspend fun ReadViewModel.ReadViewModelgetChapterContent1(bookResponse: BookResponse, chapter: Int, auth: String, viewGroup: ViewGroup){
    // Chapter is 1-based, so chapter 3 reads index 2; out of range falls back to the first entry,
    // which throws on an empty list.
    val chapterUrl=bookResponse.list.getOrNull(chapter-1)?: bookResponse.list.first()
    val src=Uri.parse(chapterUrl.sourceUrl?:"").buildUpon().appendQueryParameter("auth", auth).build().toString()
    // the auth parameter is kept out of the log
    LogUtils.logD("ReadViewModel", "获取章节内容:${chapterUrl.sourceUrl?:""}")
    val content= WebContentUtils.getWebContentSuspend(viewGroup, src)
    LogUtils.logD("ReadViewModel", "获取章节内容完成:${content.length}")
    val bookid=bookResponse.bookid
    val sourceid=bookResponse.sourceid
    val chapterI=chapter
    //本地缓存
    NovelManager.getInstance().saveChapterFile2(bookid,sourceid,chapterI, content)
}
