/*
 * Manages bookmarks in the bookmarks table. They are listed with the newest time first, found by
 * exact url, and deleted one by one or as a list by primary key.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.BookMark

/**
 * 数据访问，书签
 *
 */
@Dao
interface BookMarkDao {

    @Query("select * from bookmarks order by time desc")
    fun getAll(): List<BookMark>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookmark: BookMark)

    /**
     * limit 1 returns the first stored match, or null when none exists.
     */
    @Query("select * from bookmarks where url = :url limit 1")
    fun getBookMarkByUrl(url: String): BookMark?

    @Delete
    fun delete(vararg bookmark: BookMark)

    @Delete
    fun deleteList(bookmark: List<BookMark>)

}
