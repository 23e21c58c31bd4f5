/*
 * Keeps reading records for downloaded web books, read back either as the latest record of a book
 * id or as the record of a root url.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.DownloadWebReadRecord

@Dao
interface DownloadWebReadRecordDao {

    /**
     * Sorting by insert_time descending with limit 1 picks the most recently inserted record, or
     * null when the book has none.
     */
    @Query("select * from download_web_read_record where book_id = :bookId order by insert_time desc limit 1")
    fun getNewestDownloadWebReadRecordByBookId(bookId: String): DownloadWebReadRecord?

    @Query("select * from download_web_read_record where root_url = :rootUrl")
    fun getDownloadWebReadRecordByRootUrl(rootUrl: String): DownloadWebReadRecord?

    @Delete
    fun delete(vararg downloadWebReadRecord: DownloadWebReadRecord)

    @Query("delete from download_web_read_record where root_url = :rootUrl")
    fun deleteByRootUrl(rootUrl: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg downloadWebReadRecord: DownloadWebReadRecord)
}
