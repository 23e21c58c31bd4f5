/*
 * Implements BookMarkDao on Room for the bookmarks table, whose columns are url, title, rootUrl
 * and time. An insertion adapter and a deletion adapter are built once in the constructor and
 * reused. Each write opens its own transaction, so a batch either commits whole or rolls back.
 * Reads build a one-off query, copy each row's four columns into a BookMark through its setters,
 * and close the cursor and release the query in finally.
 */
package com.ixmefen.browser.bean.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmefen.browser.bean.db.entity.BookMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookMarkDao_Impl implements BookMarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookMark> __insertionAdapterOfBookMark;

  private final EntityDeletionOrUpdateAdapter<BookMark> __deletionAdapterOfBookMark;

  public BookMarkDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookMark = new EntityInsertionAdapter<BookMark>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a conflicting row instead of failing, so saving a bookmark
        // again updates its stored title, rootUrl and time.
        return "INSERT OR REPLACE INTO `bookmarks` (`url`,`title`,`rootUrl`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final BookMark entity) {
        // Placeholder positions 1 to 4 follow the column order in the INSERT text, so reordering
        // one requires reordering the other.
        statement.bindString(1, entity.getUrl());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getRootUrl());
        statement.bindLong(4, entity.getTime());
      }
    };
    this.__deletionAdapterOfBookMark = new EntityDeletionOrUpdateAdapter<BookMark>(__db) {
      @Override
      protected String createQuery() {
        // Deletion matches on url alone, so the other fields of the passed BookMark are ignored,
        // and a url with no row deletes nothing.
        return "DELETE FROM `bookmarks` WHERE `url` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final BookMark entity) {
        statement.bindString(1, entity.getUrl());
      }
    };
  }

  @Override
  public void insert(final BookMark... bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookMark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BookMark... bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element inside this transaction, so a failure
      // partway rolls back the earlier deletes too.
      __deletionAdapterOfBookMark.handleMultiple(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteList(final List<BookMark> bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBookMark.handleMultiple(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookMark> getAll() {
    final String _sql = "SELECT * FROM bookmarks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow fails at
      // once if a column is missing rather than reading the wrong one.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<BookMark> _result = new ArrayList<BookMark>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BookMark _item;
        _item = new BookMark();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpRootUrl;
        _tmpRootUrl = _cursor.getString(_cursorIndexOfRootUrl);
        _item.setRootUrl(_tmpRootUrl);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookMark getBookMarkByUrl(final String url) {
    // Unlike getBlackUrlByUrl there is no limit 1, but only the row that moveToFirst lands on is
    // read.
    final String _sql = "SELECT * FROM bookmarks WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfRootUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rootUrl");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final BookMark _result;
      // When no row matches, the method returns null, so callers must check for it before use.
      if(_cursor.moveToFirst()) {
        _result = new BookMark();
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpRootUrl;
        _tmpRootUrl = _cursor.getString(_cursorIndexOfRootUrl);
        _result.setRootUrl(_tmpRootUrl);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because all four columns map directly to String or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
