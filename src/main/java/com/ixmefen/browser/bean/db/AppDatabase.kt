/*
 * Declares the Room database behind the app's books, chapters, browsing and search history,
 * downloads, bookmarks, URL lists and reading progress, with one table for each entity class
 * listed in the annotation. Room generates the implementation of this abstract class and of each
 * abstract DAO property, so every table is reached through a property of the built instance.
 * createDatabase is the only place that builds that instance.
 */
package com.ixmefen.browser.bean.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixmefen.browser.bean.Book
import com.ixmefen.browser.bean.BookChapter
import com.ixmefen.browser.bean.db.dao.BlackUrlDao
import com.ixmefen.browser.bean.db.dao.BookChapterDao
import com.ixmefen.browser.bean.db.dao.BookDao
import com.ixmefen.browser.bean.db.dao.BookMarkDao
import com.ixmefen.browser.bean.db.dao.DownloadFileDao
import com.ixmefen.browser.bean.db.dao.DownloadWebChapterDao
import com.ixmefen.browser.bean.db.dao.DownloadWebReadRecordDao
import com.ixmefen.browser.bean.db.dao.PureModeUrlDao
import com.ixmefen.browser.bean.db.dao.ReadBookMarkDao
import com.ixmefen.browser.bean.db.dao.ReadModeHistoryDao
import com.ixmefen.browser.bean.db.dao.ReadProgressDao
import com.ixmefen.browser.bean.db.dao.ReadRecordWebDao
import com.ixmefen.browser.bean.db.dao.SearchHistoryDao
import com.ixmefen.browser.bean.db.dao.UserAgentDao
import com.ixmefen.browser.bean.db.dao.WebChapterNextLastDao
import com.ixmefen.browser.bean.db.dao.WebHistoryDao
import com.ixmefen.browser.bean.db.dao.WebTitleDao
import com.ixmefen.browser.bean.db.dao.WhiteUrlDao
import com.ixmefen.browser.bean.db.entity.BlackUrl
import com.ixmefen.browser.bean.db.entity.BookMark
import com.ixmefen.browser.bean.db.entity.CustomUserAgent
import com.ixmefen.browser.bean.db.entity.DownloadFile
import com.ixmefen.browser.bean.db.entity.DownloadWebChapter
import com.ixmefen.browser.bean.db.entity.DownloadWebReadRecord
import com.ixmefen.browser.bean.db.entity.PureModeUrl
import com.ixmefen.browser.bean.db.entity.ReadBookMark
import com.ixmefen.browser.bean.db.entity.ReadModeHistory
import com.ixmefen.browser.bean.db.entity.ReadProgress
import com.ixmefen.browser.bean.db.entity.ReadRecordWeb
import com.ixmefen.browser.bean.db.entity.SearchHistory
import com.ixmefen.browser.bean.db.entity.WebChapterNextLast
import com.ixmefen.browser.bean.db.entity.WebHistory
import com.ixmefen.browser.bean.db.entity.WebTitle
import com.ixmefen.browser.bean.db.entity.WhiteUrl

/**
 * 创建数据库
 *
 */
@Database(
    entities = [Book::class, BookChapter::class, WebHistory::class, SearchHistory::class, ReadModeHistory::class,
    ReadRecordWeb::class, CustomUserAgent::class, WebTitle::class,
    DownloadFile::class, DownloadWebChapter::class, DownloadWebReadRecord::class, BookMark::class,
        ReadBookMark::class, WhiteUrl::class, BlackUrl::class, PureModeUrl::class,
        WebChapterNextLast::class, ReadProgress::class],
    version = 24, exportSchema = false
)
/**
 * The entities array and the version together define the schema. When Room opens an existing
 * database file it checks the file's stored schema against this one, so a change to any listed
 * entity needs a higher version. Because exportSchema is false, no schema JSON is written to track
 * those changes.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room's generated code implements each abstract DAO property; these properties only expose
     * the DAO interfaces and hold no state of their own here.
     */
    abstract val bookDao: BookDao

    abstract val bookChapterDao: BookChapterDao

    abstract val webHistoryDao: WebHistoryDao

    abstract val searchHistoryDao: SearchHistoryDao

    abstract val userAgentDao: UserAgentDao

    abstract val readModeHistoryDao: ReadModeHistoryDao

    abstract val readRecordWebDao: ReadRecordWebDao

    abstract val webTitleDao: WebTitleDao

    abstract val downloadFileDao: DownloadFileDao

    abstract val downloadWebChapterDao: DownloadWebChapterDao

    abstract val downloadWebReadRecordDao: DownloadWebReadRecordDao

    abstract val bookMarkDao: BookMarkDao

    abstract val readBookMarkDao: ReadBookMarkDao

    abstract val whiteUrDao: WhiteUrlDao

    abstract val blackUrlDao: BlackUrlDao

    abstract val pureModeUrlDao: PureModeUrlDao

    abstract val webChapterNextLastDao: WebChapterNextLastDao

    abstract val readProgressDao: ReadProgressDao

    companion object {
        /**
         * Name of the SQLite file in the app's databases directory; changing it makes Room open a
         * new, empty file instead of the existing data.
         */
        private const val DATABASE_NAME = "ixmefen.db"

        /**
         * Builds a new database object on each call, so more than one call gives separate
         * instances over the same file. build does not open the file until the first query.
         * allowMainThreadQueries turns off Room's check that otherwise throws when a DAO method
         * runs on the main thread, so these blocking DAO methods can be called from any thread.
         */
        fun createDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .build()
        }
    }
}
