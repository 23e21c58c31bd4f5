/*
 * Fills the BookResponse with ids, URL, starting chapter and both chapter lists, then publishes it
 * with the NovelChapter list through the chapters value.
 */
package com.ixmefen.browser.vm

import com.android.read.reader.model.NovelChapter
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.bean.BookResponse
import com.ixmefen.browser.bean.db.entity.ReadProgress

fun ReadViewModel.ReadViewModelgetChapters12(bookResponse: BookResponse,bookid:String,it:Book,progressEntity: ReadProgress?,list:ArrayList<NovelChapter>,chapters: List<BookChapter>){
    bookResponse.bookType= 256
    bookResponse.bookid=bookid
    // The source id reuses the book id hash.
    bookResponse.sourceid=bookid
    bookResponse.bookUrl=it.bookUrl
    // With no saved progress, reading starts at chapter 1.
    bookResponse.chapter=progressEntity?.chapter?:1
    bookResponse.list=list
    bookResponse.bookChapters=chapters
    this.chapters.value=Pair(bookResponse, list)
}
