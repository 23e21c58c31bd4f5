/*
 * Holds the white_url list: it reads all rows, finds one by exact url, inserts a list that
 * replaces rows on key conflict, and clears the table.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.WhiteUrl

/**
 * 数据访问，白名单
 *
 */
@Dao
interface WhiteUrlDao {

    @Query("SELECT * FROM white_url")
    fun getAll(): List<WhiteUrl>

    @Query("SELECT * FROM white_url where url = :url limit 1")
    fun getWhiteUrlByUrl(url: String): WhiteUrl?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteUrls: List<WhiteUrl>)

    @Query("DELETE FROM white_url")
    fun deleteAll()

}
