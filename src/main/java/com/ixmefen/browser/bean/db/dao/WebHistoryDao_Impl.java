/*
 * Stores, updates, deletes and reads rows of the web_history table through a Room database,
 * mapping each row to a WebHistory with eleven columns. The constructor prepares four reusable
 * statements: an insert-or-replace adapter, a delete-by-url adapter, a delete-all statement and an
 * update of the book columns matched by url. Each write runs in its own transaction that commits
 * only if setTransactionSuccessful is reached, so a failure part-way through a batch rolls the
 * whole batch back. Reads acquire a pooled query and walk a cursor into WebHistory objects, then
 * close the cursor and release the query in finally. Single-row reads return null when nothing
 * matches.
 */
package com.ixmefen.browser.bean.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmefen.browser.bean.db.entity.WebHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebHistoryDao_Impl implements WebHistoryDao {
  // Every statement, cursor and transaction in this class goes through this database, which is
  // supplied once by the constructor.
  private final RoomDatabase __db;

  // Binds all eleven WebHistory fields in column order; a row that conflicts on a key is replaced
  // instead of raising an error.
  private final EntityInsertionAdapter<WebHistory> __insertionAdapterOfWebHistory;

  // Matches rows by url only, so the other fields of an entity passed for deletion are ignored.
  private final EntityDeletionOrUpdateAdapter<WebHistory> __deletionAdapterOfWebHistory;

  // A shared compiled statement: callers acquire it and must release it in finally so that later
  // calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Rewrites the seven book columns of rows matching a url and leaves url, title, rootUrl and time
  // untouched.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookInfoByUrl;

  // Only builds the adapters and statements; Room compiles each one's SQL when it is first
  // acquired, so no database work happens here.
  public WebHistoryDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebHistory = new EntityInsertionAdapter<WebHistory>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `web_history` (`url`,`title`,`rootUrl`,`book_id`,`book_name`,`author`,`cover`,`web_url`,`book_desc`,`source_id`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WebHistory value) {
        // Bind indexes 1 to 11 must follow the column list in createQuery, or values are stored in
        // the wrong columns without any error. There is no null branch, so each getter is expected
        // to return a non-null string.
        stmt.bindString(1, value.getUrl());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getRootUrl());
        stmt.bindString(4, value.getBookId());
        stmt.bindString(5, value.getBookName());
        stmt.bindString(6, value.getAuthor());
        stmt.bindString(7, value.getCover());
        stmt.bindString(8, value.getWebUrl());
        stmt.bindString(9, value.getBookDesc());
        stmt.bindString(10, value.getSourceId());
        // time is the only numeric column and is bound as a long; queryFirst orders rows by it.
        stmt.bindLong(11, value.getTime());
      }
    };
    this.__deletionAdapterOfWebHistory = new EntityDeletionOrUpdateAdapter<WebHistory>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `web_history` WHERE `url` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WebHistory value) {
        // The url is the only parameter of the WHERE clause, so it is the only value bound.
        stmt.bindString(1, value.getUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM web_history";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBookInfoByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE web_history SET book_id = ?, book_name = ?, author = ?, cover = ?, web_url = ?, book_desc = ?, source_id = ? WHERE url = ?";
        return _query;
      }
    };
  }

  // Inserts every given entity in one transaction, so if any row fails none of the batch is
  // committed. An empty array commits an empty transaction.
  @Override
  public void insert(final WebHistory... webHistory) {
    // Room's guard against running this blocking call while a suspending transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebHistory.insert(webHistory);
      // Marks the transaction for commit; if an exception skips this line, endTransaction rolls
      // everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each entity's row by url in one transaction. An entity whose url matches no row
  // changes nothing, and the affected-row count from handleMultiple is discarded.
  @Override
  public void delete(final WebHistory... webHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebHistory.handleMultiple(webHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Works like delete but takes a List; both go through the same deletion adapter.
  @Override
  public void deleteList(final List<WebHistory> webHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebHistory.handleMultiple(webHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // returned to the shared slot even when the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Overwrites the book details of rows whose url matches, in a single transaction.
  @Override
  public void updateBookInfoByUrl(final String url, final String bookId, final String bookName,
      final String author, final String cover, final String webUrl, final String desc,
      final String sourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookInfoByUrl.acquire();
    // Placeholders are numbered in SQL order: the seven SET values first, then url as parameter 8
    // for the WHERE clause, although url is the first method argument. For example, a call with
    // url u and bookId b binds b to 1 and u to 8.
    _stmt.bindString(1, bookId);
    _stmt.bindString(2, bookName);
    _stmt.bindString(3, author);
    _stmt.bindString(4, cover);
    _stmt.bindString(5, webUrl);
    _stmt.bindString(6, desc);
    _stmt.bindString(7, sourceId);
    _stmt.bindString(8, url);
    try {
      __db.beginTransaction();
      try {
        // If no row has this url the update affects zero rows and no error is raised; the count is
        // not passed back to the caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBookInfoByUrl.release(_stmt);
    }
  }

  // Returns every row in whatever order SQLite yields, since the SQL has no ORDER BY; an empty
  // table gives an empty list, not null.
  @Override
  public List<WebHistory> getAll() {
    final String _sql = "SELECT * FROM web_history";
    // Takes a pooled query with zero bind arguments; it goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, so it is read directly and must be
    // closed here; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop; a missing column throws instead
      // of reading the wrong position.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfBookDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "book_desc");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // getCount presizes the list to the exact number of rows.
      final List<WebHistory> _result = new ArrayList<WebHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebHistory _item;
        // Each row becomes a new object filled through setters, one per column.
        _item = new WebHistory();
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setRootUrl(_cursor.getString(_cursorIndexOfRootUrl));
        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
        _item.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _item.setCover(_cursor.getString(_cursorIndexOfCover));
        _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _item.setBookDesc(_cursor.getString(_cursorIndexOfBookDesc));
        _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
        _item.setTime(_cursor.getLong(_cursorIndexOfTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the largest time, or null on an empty table. With times 100 and 250 the
  // 250 row is returned; when several rows share the largest time, SQLite picks among them.
  @Override
  public WebHistory queryFirst() {
    final String _sql = "SELECT * FROM web_history ORDER BY time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfBookDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "book_desc");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final WebHistory _result;
      // moveToFirst is false only when the query returned no row, which becomes the null result.
      if (_cursor.moveToFirst()) {
        _result = new WebHistory();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setRootUrl(_cursor.getString(_cursorIndexOfRootUrl));
        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _result.setBookDesc(_cursor.getString(_cursorIndexOfBookDesc));
        _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by exact url match and returns null if none exists.
  @Override
  public WebHistory getItemByUrl(final String url) {
    final String _sql = "SELECT * FROM web_history WHERE url = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The url is bound as a parameter, not pasted into the SQL text, so its characters cannot
    // change the query.
    _statement.bindString(1, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfBookDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "book_desc");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final WebHistory _result;
      if (_cursor.moveToFirst()) {
        _result = new WebHistory();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setRootUrl(_cursor.getString(_cursorIndexOfRootUrl));
        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _result.setBookDesc(_cursor.getString(_cursorIndexOfBookDesc));
        _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row whose title matches exactly, or null. If several rows share the title, the SQL
  // has no ORDER BY, so which one comes back is not fixed.
  @Override
  public WebHistory getItemByTitle(final String title) {
    final String _sql = "SELECT * FROM web_history WHERE title = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, title);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "book_id");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "web_url");
      final int _cursorIndexOfBookDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "book_desc");
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "source_id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final WebHistory _result;
      if (_cursor.moveToFirst()) {
        _result = new WebHistory();
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setRootUrl(_cursor.getString(_cursorIndexOfRootUrl));
        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
        _result.setAuthor(_cursor.getString(_cursorIndexOfAuthor));
        _result.setCover(_cursor.getString(_cursorIndexOfCover));
        _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _result.setBookDesc(_cursor.getString(_cursorIndexOfBookDesc));
        _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
        _result.setTime(_cursor.getLong(_cursorIndexOfTime));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, because every column maps to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
