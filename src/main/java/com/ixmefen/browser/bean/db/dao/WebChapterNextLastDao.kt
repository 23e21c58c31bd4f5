/*
 * Stores webchapter_nextlast rows that are looked up by url, inserted in bulk or singly with
 * replace on conflict, and cleared all at once.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.WebChapterNextLast

/**
 * 数据访问，网页章节上下页
 *
 */
@Dao
interface WebChapterNextLastDao {

    @Query("SELECT * FROM webchapter_nextlast")
    fun getAll(): List<WebChapterNextLast>

    /**
     * Matches any row whose stored url contains the argument; with limit 1 and no order by, which
     * of several matches comes back is not fixed.
     */
    @Query("SELECT * FROM webchapter_nextlast where url Like '%' || :url || '%' limit 1")
    fun getItemByUrl(url: String): WebChapterNextLast?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(list: List<WebChapterNextLast>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: WebChapterNextLast)


    @Query("DELETE FROM webchapter_nextlast")
    fun deleteAll()

}
