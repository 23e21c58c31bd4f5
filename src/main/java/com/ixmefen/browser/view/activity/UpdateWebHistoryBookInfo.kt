/*
 * Writes the matched book's id, name, author, cover, web url, description and source id into web
 * history for currCheckUrl; each null field is stored as an empty string.
 */
package com.ixmefen.browser.view.activity

import com.ixmefen.browser.bean.SearchBook
import com.ixmefen.browser.bean.db.appDb

/**
 * 更新匹配的网页历史记录的书籍信息
 */
fun WebViewActivity.updateWebHistoryBookInfo(bookInfo: SearchBook) {
    appDb.webHistoryDao.updateBookInfoByUrl(
        currCheckUrl,
        bookInfo.id ?: "",
        bookInfo.name ?: "",
        bookInfo.author ?: "",
        bookInfo.cover ?: "",
        bookInfo.web_url ?: "",
        bookInfo.desc ?: "",
        bookInfo.sourceid ?: ""
    )
}
