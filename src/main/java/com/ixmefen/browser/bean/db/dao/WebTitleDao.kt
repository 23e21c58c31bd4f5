/*
 * Caches page titles in web_title. Titles are looked up by exact url, inserted with replace on
 * conflict, and deleted one at a time or all together.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.WebTitle

/**
 * 数据访问，网页标题
 *
 */
@Dao
interface WebTitleDao {

    @Query("SELECT * FROM web_title")
    fun getAll(): List<WebTitle>

    /**
     * limit 1 returns a single title row, or null when the url is not stored.
     */
    @Query("SELECT * FROM web_title where url = :url limit 1")
    fun getWebTitleUrl(url: String): WebTitle?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg webTitle: WebTitle)

    @Delete
    fun delete(vararg webTitle: WebTitle)

    @Query("DELETE FROM web_title")
    fun deleteAll()

}
