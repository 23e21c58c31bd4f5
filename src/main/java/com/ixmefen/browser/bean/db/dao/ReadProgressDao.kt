/*
 * Saves the reading position of a book in read_progress, looked up and deleted by book_id.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.ReadProgress

/**
 * 数据访问，阅读进度
 *
 */
@Dao
interface ReadProgressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg readProgress: ReadProgress)

    /**
     * Returns one row for the book or null; deleteByBookId below removes every row with that id.
     */
    @Query("select * from read_progress where book_id = :bookId limit 1")
    fun getReadProgressByBookId(bookId: String): ReadProgress?

    @Delete
    fun delete(vararg readProgress: ReadProgress)

    @Query("delete from read_progress where book_id = :bookId")
    fun deleteByBookId(bookId: String)
}
