/*
 * Keeps search history in search_history_web, listed with the newest search_time first, with exact
 * matches on the full search url or on the typed content.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.SearchHistory

@Dao
interface SearchHistoryDao {

    @Query("select * from search_history_web order by search_time desc")
    fun getAll(): List<SearchHistory>

    /**
     * The keyword argument is compared with full_url exactly, not as a substring; getSearchContent
     * below compares it with content the same way.
     */
    @Query("select * from search_history_web where full_url = :keyword")
    fun getSearchUrl(keyword: String): List<SearchHistory>

    @Query("select * from search_history_web where content = :keyword")
    fun getSearchContent(keyword: String): List<SearchHistory>

    @Delete
    fun delete(vararg searchHistory: SearchHistory)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg searchHistory: SearchHistory)

    @Query("delete from search_history_web")
    fun deleteAll()
}
