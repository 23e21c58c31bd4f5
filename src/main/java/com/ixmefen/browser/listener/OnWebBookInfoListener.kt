/*
 * Receives a web book check result and a book's chapter list with its address, author, name and
 * cover. Both methods have empty bodies, so an implementer may override just one.
 */
package com.ixmefen.browser.listener

import com.ixmefen.browser.bean.CheckWebBook
import com.ixmefen.browser.bean.WebBookChapter

/**
 * 网页书籍信息检测结果
 */
interface OnWebBookInfoListener {

    fun checkWebBooks(checkWebBooks: CheckWebBook) {}

    fun onChapters(
        chapters: java.util.ArrayList<WebBookChapter>,
        url: String,
        author: String,
        bookName: String,
        imgUrl: String
    ) {
    }
}
