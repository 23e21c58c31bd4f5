/*
 * Records browsing history in web_history with the newest time first. It supports lookups by title
 * or url and an update that attaches book details to history rows.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.WebHistory

/**
 * 数据访问，浏览历史
 *
 */
@Dao
interface WebHistoryDao {

    @Query("select * from web_history order by time desc")
    fun getAll(): List<WebHistory>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg webHistory: WebHistory)

    @Delete
    fun delete(vararg webHistory: WebHistory)

    @Delete
    fun deleteList(webHistory: List<WebHistory>)

    /**
     * Exact title match; limit 1 returns one of the matches, or null when there is none.
     */
    @Query("select * from web_history where title = :title limit 1")
    fun getItemByTitle(title: String): WebHistory?

    @Query("select * from web_history where url = :url limit 1")
    fun getItemByUrl(url: String): WebHistory?

    @Query("delete from web_history")
    fun deleteAll()

    /**
     * Updates every row with this url.
     */
    @Query("update web_history set book_id = :bookId, book_name = :bookName, author = :author, cover = :cover, web_url = :webUrl, book_desc = :desc, source_id = :sourceId where url = :url")
    fun updateBookInfoByUrl(url: String, bookId: String, bookName: String, author: String, cover: String, webUrl: String, desc: String, sourceId: String)

    /**
     * Sorting by time ascending returns the oldest entry. The condition url != '' skips rows with
     * an empty url, and it also skips rows whose url is NULL, because a comparison with NULL is
     * never true.
     */
    @Query("select * from web_history where url != '' order by time limit 1")
    fun queryFirst(): WebHistory?

}
