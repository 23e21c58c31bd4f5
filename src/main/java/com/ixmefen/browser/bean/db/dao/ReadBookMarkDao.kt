/*
 * Stores reading bookmarks in read_bookmark, listed with the newest id first across all books and
 * the oldest id first within one book.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.ReadBookMark

/**
 * 数据访问，书签
 *
 */
@Dao
interface ReadBookMarkDao {

    @Query("select * from read_bookmark order by id desc")
    fun getAll(): List<ReadBookMark>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookmark: ReadBookMark)

    /**
     * The url argument is compared with the book_id column, so it must carry the book's id;
     * results come in ascending id order.
     */
    @Query("select * from read_bookmark where book_id = :url order by id")
    fun getBookMarkByUrl(url: String): List<ReadBookMark>

    @Delete
    fun delete(vararg bookmark: ReadBookMark)

    @Delete
    fun deleteList(bookmark: List<ReadBookMark>)

}
