/*
 * Stores, deletes and reads rows of the web_title table, each pairing a url with a title and a
 * webTitle. The constructor prepares an insert-or-replace adapter, a delete-by-url adapter and a
 * delete-all statement. Each write runs in its own transaction, so a batch commits whole or not at
 * all. Reads build WebTitle objects through its three-argument constructor and close the cursor
 * and release the pooled query in finally.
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

import com.ixmefen.browser.bean.db.entity.WebTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebTitleDao_Impl implements WebTitleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WebTitle> __insertionAdapterOfWebTitle;

  private final EntityDeletionOrUpdateAdapter<WebTitle> __deletionAdapterOfWebTitle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only creates the three statements; their SQL is compiled when each is first acquired.
  public WebTitleDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebTitle = new EntityInsertionAdapter<WebTitle>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `web_title` (`url`,`title`,`webTitle`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WebTitle value) {
        // Bind positions 1 to 3 match the column list url, title, webTitle, so both must change
        // together.
        stmt.bindString(1, value.getUrl());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getWebTitle());
      }
    };
    this.__deletionAdapterOfWebTitle = new EntityDeletionOrUpdateAdapter<WebTitle>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `web_title` WHERE `url` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, WebTitle value) {
        // Only the url picks the row to delete.
        stmt.bindString(1, value.getUrl());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM web_title";
        return _query;
      }
    };
  }

  // Inserts the whole batch in one transaction. When a row is replaced, none of its old values
  // survive, because INSERT OR REPLACE removes the conflicting row before inserting.
  @Override
  public void insert(final WebTitle... webTitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebTitle.insert(webTitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each entity's row by url; urls with no matching row are skipped without error.
  @Override
  public void delete(final WebTitle... webTitle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebTitle.handleMultiple(webTitle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Released in the outer finally so the shared statement can be reused even after a failed
    // transaction.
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

  // Returns all rows in no set order, or an empty list for an empty table.
  @Override
  public List<WebTitle> getAll() {
    final String _sql = "SELECT * FROM web_title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWebTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "webTitle");
      final List<WebTitle> _result = new ArrayList<WebTitle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebTitle _item;
        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpWebTitle = _cursor.getString(_cursorIndexOfWebTitle);
        // Columns are read into locals first because WebTitle takes them through its constructor
        // in url, title, webTitle order.
        _item = new WebTitle(_tmpUrl,_tmpTitle,_tmpWebTitle);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose url matches exactly, or null. The SQL has no LIMIT, but only the
  // first cursor row is read.
  @Override
  public WebTitle getWebTitleUrl(final String url) {
    final String _sql = "SELECT * FROM web_title WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWebTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "webTitle");
      final WebTitle _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpWebTitle = _cursor.getString(_cursorIndexOfWebTitle);
        _result = new WebTitle(_tmpUrl,_tmpTitle,_tmpWebTitle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed, because all three columns are strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
