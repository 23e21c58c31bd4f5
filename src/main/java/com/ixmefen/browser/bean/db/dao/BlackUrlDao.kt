/*
 * Reads and writes the black_url table: it lists all rows, looks up one row by exact url, inserts
 * single rows or lists that replace a row on key conflict, and clears the whole table.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.BlackUrl

/**
 * 访问黑名单
 *
 */
@Dao
interface BlackUrlDao {

    @Query("SELECT * FROM black_url")
    fun getAll(): List<BlackUrl>

    /**
     * Exact string match with limit 1, so the result is null when the url is not stored.
     */
    @Query("SELECT * FROM black_url where url = :url limit 1")
    fun getBlackUrlByUrl(url: String): BlackUrl?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteUrls: List<BlackUrl>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteUrls: BlackUrl)

    @Query("DELETE FROM black_url")
    fun deleteAll()
}
