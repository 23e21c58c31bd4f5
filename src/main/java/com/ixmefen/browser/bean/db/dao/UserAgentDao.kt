/*
 * Manages custom_user_agent rows: it reads all of them, inserts or replaces them by key, and
 * deletes one or many matched by primary key.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.CustomUserAgent

@Dao
interface UserAgentDao {

    @Query("select * from custom_user_agent")
    fun getAll(): List<CustomUserAgent>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg customUserAgent: CustomUserAgent)

    @Delete
    fun delete(vararg customUserAgent: CustomUserAgent)

    /**
     * Takes a List where delete takes varargs; both remove rows by primary key.
     */
    @Delete
    fun deleteList(customUserAgent: List<CustomUserAgent>)

}
