/*
 * Implements BlackUrlDao on Room for the black_url table, whose only column is url. Writes go
 * through an insertion adapter or a shared delete statement built once in the constructor, and
 * each write runs inside its own transaction. Reads build a one-off query, map each cursor row to
 * a BlackUrl, and close the cursor and release the query in finally. Every method first asserts it
 * is not inside a suspending transaction and runs synchronously on the caller's thread.
 */
package com.ixmefen.browser.bean.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmefen.browser.bean.db.entity.BlackUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BlackUrlDao_Impl implements BlackUrlDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlackUrl> __insertionAdapterOfBlackUrl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlackUrlDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means adding a url that already exists replaces its row instead of
    // failing, so inserting the same url twice leaves one row.
    this.__insertionAdapterOfBlackUrl = new EntityInsertionAdapter<BlackUrl>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `black_url` (`url`) VALUES (?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final BlackUrl entity) {
        statement.bindString(1, entity.getUrl());
      }
    };
    // The delete statement is compiled once and reused through acquire and release; deleteAll
    // releases it in finally even if the delete throws.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM black_url";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<BlackUrl> whiteUrls) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any row fails, setTransactionSuccessful is
    // skipped and endTransaction rolls back every insert.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackUrl.insert(whiteUrls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlackUrl whiteUrls) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackUrl.insert(whiteUrls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  @Override
  public List<BlackUrl> getAll() {
    final String _sql = "SELECT * FROM black_url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // Presized to the cursor's row count; an empty table yields an empty list, never null.
      final List<BlackUrl> _result = new ArrayList<BlackUrl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlackUrl _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new BlackUrl(_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BlackUrl getBlackUrlByUrl(final String url) {
    // url is the primary key, so at most one row can match and limit 1 only restates that.
    final String _sql = "SELECT * FROM black_url WHERE url = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final BlackUrl _result;
      // moveToFirst returns false when nothing matched, so an unknown url gives null rather than
      // an exception.
      if (_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result = new BlackUrl(_tmpUrl);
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
   * Returns an empty list because the only column maps straight to a String, so no type converter
   * is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
