/*
 * Holds the pure_mode_url list with exact-url lookup, inserts that replace a row on key conflict,
 * deletion of one row by primary key and clearing of the whole table.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.PureModeUrl

/**
 * 访问纯净模式网址
 *
 */
@Dao
interface PureModeUrlDao {

    @Query("SELECT * FROM pure_mode_url")
    fun getAll(): List<PureModeUrl>

    /**
     * Exact match on url with limit 1; the result is null when the url is absent.
     */
    @Query("SELECT * FROM pure_mode_url where url = :url limit 1")
    fun getBlackUrlByUrl(url: String): PureModeUrl?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteUrls: List<PureModeUrl>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(whiteUrls: PureModeUrl)

    @Query("DELETE FROM pure_mode_url")
    fun deleteAll()

    @Delete
    fun delete(pureModeUrl: PureModeUrl)
}
