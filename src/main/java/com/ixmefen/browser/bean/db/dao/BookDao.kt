/*
 * Keeps the book table, where book_url identifies a book. It lists books with the newest
 * durchapter_time first, checks whether a book exists by url or file name, and inserts, updates,
 * renames or deletes books.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixmefen.browser.bean.Book

/**
 * 数据访问，书籍
 *
 */
@Dao
interface BookDao {

    @Query("select * from book order by durchapter_time desc")
    fun getAll(): List<Book>

    @Query("select * from book where book_url = :bookUrl")
    fun getBookByBookUrl(bookUrl: String): Book?

    @Query("select exists(select file_name from book where file_name = :fileName)")
    fun hasFile(fileName: String): Boolean?

    @Query("select exists(select * from book where book_url = :bookUrl)")
    fun has(bookUrl: String): Boolean?

    @Query("delete from book where book_url = :bookUrl")
    fun deleteByBookUrl(bookUrl: String)

    /**
     * Runs as UPDATE OR REPLACE, so a row whose new unique key collides with another row replaces
     * that row; books not yet stored are not added.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg book: Book)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: Book)

    @Delete
    fun delete(vararg book: Book)

    /**
     * Changes only the book table; book_chapter rows still carry the old book_url after this
     * query.
     */
    @Query("update book set book_url = :newBookUrl where book_url = :oldBookUrl")
    fun updateBookUrl(oldBookUrl: String, newBookUrl: String)

}
