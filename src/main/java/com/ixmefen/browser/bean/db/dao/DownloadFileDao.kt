/*
 * Tracks download_file rows, where url selects the row that each progress update changes. The
 * column updates set status, total size, downloaded bytes, link count and last download address in
 * place, so progress is stored without rewriting the whole entity. Each update by url touches
 * every row with that url and does nothing when no row matches.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.DownloadFile

@Dao
interface DownloadFileDao {

    @Query("select * from download_file order by insert_time desc")
    fun getAll(): List<DownloadFile>

    @Query("select * from download_file where url = :url")
    fun getDownloadFileByUrl(url: String): DownloadFile?

    @Query("select * from download_file where book_id = :bookId")
    fun getDownloadFileByBookId(bookId: String): List<DownloadFile>

    /**
     * Finds the record for a file on disk by its folder and file name together.
     */
    @Query("select * from download_file where local_path = :localPath and file_name = :filename")
    fun getByPathAndName(localPath: String, filename: String): DownloadFile?

    @Query("update download_file set current_status = :status where url = :url")
    fun updateStatusByUrl(url: String, status: Int)

    @Query("update download_file set file_size = :fileSize where url = :url")
    fun updateFileSizeByUrl(url: String, fileSize: Long)

    @Query("update download_file set download_size = :downloadedSize where url = :url")
    fun updateDownloadSizeByUrl(url: String, downloadedSize: Long)

    /**
     * Adds the amount in SQL instead of reading the value and writing it back, so calls in a row
     * each add their share: 1000 stored plus 512 gives 1512.
     */
    @Query("update download_file set download_size = download_size + :downloadSize where url = :url")
    fun increaseSizeByUrl(url: String, downloadSize: Long)

    @Query("update download_file set size_str = :fileSize where url = :url")
    fun updateSizeByUrl(url: String, fileSize: Long)

    /**
     * Adds one to link_num on each call; a NULL link_num stays NULL because NULL + 1 is NULL in
     * SQL.
     */
    @Query("update download_file set link_num = link_num + 1 where url = :url")
    fun updateLinkNumByUrl(url: String)

    @Query("update download_file set last_download_url = :lastDownloadUrl where url = :url")
    fun updateLastDownloadUrlByUrl(url: String, lastDownloadUrl: String)

    @Delete
    fun delete(vararg downloadFile: DownloadFile)

    @Delete
    fun deleteList(downloadFile: List<DownloadFile>)

    @Query("delete from download_file where url = :url")
    fun deleteByUrl(url: String)

    /**
     * A DownloadFile whose primary key already exists replaces the old row, and the stored
     * progress columns take the new entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg downloadFile: DownloadFile)
}
