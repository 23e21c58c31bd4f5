/*
 * Stores each book's chapters in book_chapter, tied to the book by book_url and ordered by
 * current_num. Queries return the full list, an inclusive range, a title substring search, or one
 * chapter by title or by index. delByBook removes every chapter of one book in a single statement.
 */
package com.ixmefen.browser.bean.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixmefen.browser.bean.BookChapter

@Dao
interface BookChapterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(order: List<BookChapter>)

    @Query("select * from book_chapter where book_url = :bookUrl order by current_num")
    fun getChapterList(bookUrl: String): List<BookChapter>

    /**
     * Both bounds are inclusive: start 10 and end 12 returns current_num 10, 11 and 12 in that
     * order, and a start greater than end returns an empty list.
     */
    @Query("select * from book_chapter where book_url = :bookUrl and current_num >= :start and current_num <= :end order by current_num")
    fun getChapterList(bookUrl: String, start: Int, end: Int): List<BookChapter>

    /**
     * Substring match on title; SQLite LIKE ignores ASCII case, and a % or _ inside key acts as a
     * wildcard.
     */
    @Query("select * from book_chapter where book_url = :bookUrl and title like '%' || :key || '%' order by current_num")
    fun search(bookUrl: String, key: String): List<BookChapter>

    @Query("select * from book_chapter where title = :title and book_url = :bookUrl")
    fun getChapter(bookUrl: String, title: String): BookChapter?

    @Query("select * from book_chapter where book_url = :bookUrl and current_num = :index")
    fun getChapter(bookUrl: String, index: Int): BookChapter?

    @Query("delete from book_chapter where book_url = :bookUrl")
    fun delByBook(bookUrl: String)

    @Query("select count(*) from book_chapter where book_url = :bookUrl")
    fun getChapterCount(bookUrl: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookChapter: BookChapter)

    /**
     * Matches rows by primary key, and chapters with no stored row are skipped, unlike insert,
     * which adds them or replaces existing rows.
     */
    @Update
    fun upDate(vararg bookChapter: BookChapter)
}
