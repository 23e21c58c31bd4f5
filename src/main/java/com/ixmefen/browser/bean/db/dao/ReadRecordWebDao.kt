/*
 * Lists and edits web reading records in read_record_web, sorted by last_read_time.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.ReadRecordWeb

/**
 * 数据访问，浏览记录
 *
 */
@Dao
interface ReadRecordWebDao {

    @Query("select * from read_record_web order by last_read_time desc")
    fun getAll(): List<ReadRecordWeb>

    /**
     * Ascending order returns the oldest read record first, the reverse of getAll.
     */
    @Query("select * from read_record_web order by last_read_time")
    fun getRecentEntities(): List<ReadRecordWeb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg readRecordWeb: ReadRecordWeb)

    @Delete
    fun delete(vararg readRecordWeb: ReadRecordWeb)

    @Delete
    fun deleteList(bookmark: List<ReadRecordWeb>)
}
