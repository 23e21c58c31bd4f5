/*
 * Saves a note's chapter, position range and text as a bookmark row. A null book id or null
 * content is stored as an empty string.
 */
package com.ixmefen.browser.vm

import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadBookMark

/**
 * 阅读页划线笔记的存储
 */
object ReadRemark {

    fun addRemarkRecord(bookId: String?, chapter: Int, beginPos: Int, endPos: Int, content: String?) {
        appDb.readBookMarkDao.insert(ReadBookMark(bookId ?: "", chapter, beginPos, endPos, content ?: ""))
    }
}
