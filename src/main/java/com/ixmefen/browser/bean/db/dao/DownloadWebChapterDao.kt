/*
 * Stores downloaded chapters of web books, grouped under a root_url, with lookups by chapter url,
 * root, file path or file md5. deleteByRootUrl clears a whole group at once, while delete removes
 * the given entities by primary key.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter

@Dao
interface DownloadWebChapterDao {

    @Query("select * from download_web_chapter where url = :url")
    fun getDownloadWebChapterByUrl(url: String): DownloadWebChapter?

    @Query("select * from download_web_chapter where root_url = :rootUrl")
    fun getDownloadWebChapterByRootUrl(rootUrl: String): List<DownloadWebChapter>

    /**
     * Finds a chapter from its file on disk, here by path and in the next query by content hash.
     */
    @Query("select * from download_web_chapter where file_path = :filePath")
    fun getDownloadWebChapterByFilePath(filePath: String): DownloadWebChapter?

    @Query("select * from download_web_chapter where file_md5 = :md5")
    fun getDownloadWebChapterByMd5(md5: String): DownloadWebChapter?

    @Query("select * from download_web_chapter where url = :url and root_url = :rootUrl")
    fun getDownloadWebChapterByUrlAndRootUrl(url: String, rootUrl: String): DownloadWebChapter?

    @Delete
    fun delete(vararg downloadWebChapter: DownloadWebChapter)

    /**
     * Removes every chapter saved under one root_url in a single statement.
     */
    @Query("delete from download_web_chapter where root_url = :rootUrl")
    fun deleteByRootUrl(rootUrl: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg downloadWebChapter: DownloadWebChapter)
}
