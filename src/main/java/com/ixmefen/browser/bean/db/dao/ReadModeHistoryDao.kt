/*
 * Keeps read_mode_history rows, read all at once or one per root_url, with insert-or-replace,
 * deletion by entity and clearing of the whole table.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.ReadModeHistory

@Dao
interface ReadModeHistoryDao {

    @Query("select * from read_mode_history")
    fun getAll(): List<ReadModeHistory>

    /**
     * Exact match on root_url; when several rows match, Room returns the first row the query
     * yields.
     */
    @Query("select * from read_mode_history where root_url = :rootUrl")
    fun getByRootUrl(rootUrl: String): ReadModeHistory?

    @Delete
    fun delete(vararg readModeHistory: ReadModeHistory)

    @Query("delete from read_mode_history")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg readModeHistory: ReadModeHistory)
}
