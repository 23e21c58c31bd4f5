package com.ixmefen.browser.vm

import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadBookMark

class ReadViewModelAddRemark1(
    private val bookId: String?,
    private val chapter: Int,
    private val beginPos: Int,
    private val endPos: Int,
    private val content: String?
) {

    suspend operator fun invoke() {
        try {
            // Null book id or content is stored as an empty string.
            val bookMark = ReadBookMark(bookId ?: "", chapter, beginPos, endPos, content ?: "")
            appDb.readBookMarkDao.insert(bookMark)
            ToastUtils.showShort("添加成功")
        } catch (e: Exception) {
            // Insert failures are only printed; no toast is shown and the caller is not told.
            e.printStackTrace()
        }
    }
}
