/*
 * Builds a bookmark from a book id, chapter and position range, inserts it through the bookmark
 * DAO, and tells the user by toast whether the insert worked.
 */
package com.ixmefen.browser.vm

import com.melmezo.core.utils.ToastUtils
import com.ixmefen.browser.bean.db.appDb
import com.ixmefen.browser.bean.db.entity.ReadBookMark
import kotlin.coroutines.cancellation.CancellationException

class ReadViewModelAddRemark1(
    private val bookId: String?,
    private val chapter: Int,
    private val beginPos: Int,
    private val endPos: Int,
    private val content: String?
) {

    suspend operator fun invoke() {
        try {
            // A null book id or null content becomes an empty string, so the record is always
            // built.
            val bookMark = ReadBookMark(bookId ?: "", chapter, beginPos, endPos, content ?: "")
            appDb.readBookMarkDao.insert(bookMark)
            ToastUtils.showShort("添加成功")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; only other exceptions reach
            // the failure toast.
            throw e
        } catch (e: Exception) {
            // Insert failures are printed and reported to the user with a toast.
            e.printStackTrace()
            ToastUtils.showShort("添加失败")
        }
    }
}
