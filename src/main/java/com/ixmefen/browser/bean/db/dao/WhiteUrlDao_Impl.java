/*
 * Room-generated data access for the white_url table, whose only mapped column is url. The
 * constructor builds an insert adapter and a reusable delete statement, both tied to the same
 * RoomDatabase. insert and deleteAll run their writes inside a transaction. getAll and
 * getWhiteUrlByUrl each acquire a pooled query, read the cursor into WhiteUrl objects, and close
 * the cursor and release the query in finally. Each public method first asserts that no suspending
 * transaction is active on the calling thread.
 */
package com.ixmefen.browser.bean.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixmefen.browser.bean.db.entity.WhiteUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WhiteUrlDao_Impl implements WhiteUrlDao {
  // Database that the adapter, the shared statement and both queries run against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WhiteUrl> __insertionAdapterOfWhiteUrl;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WhiteUrlDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhiteUrl = new EntityInsertionAdapter<WhiteUrl>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that collides on a unique constraint overwrite the stored row
        // instead of failing the whole insert.
        return "INSERT OR REPLACE INTO `white_url` (`url`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WhiteUrl entity) {
        // SQLite placeholders are 1-based, so the entity's url fills the single '?' at index 1.
        statement.bindString(1, entity.getUrl());
      }
    };
    // One compiled DELETE statement is reused across calls while it is free. Every acquire must be
    // matched by release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM white_url";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<WhiteUrl> whiteUrls) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and rolls back every row of the batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhiteUrl.insert(whiteUrls);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally, so it goes back to the pool even when the
    // delete or its transaction throws.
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
  public List<WhiteUrl> getAll() {
    final String _sql = "SELECT * FROM white_url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor. Rows are read straight from it before it is
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result has no url column rather than reading a wrong index.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // Sized to the row count. An empty table yields an empty list, never null.
      final List<WhiteUrl> _result = new ArrayList<WhiteUrl>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WhiteUrl _item;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item = new WhiteUrl(_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WhiteUrl getWhiteUrlByUrl(final String url) {
    // limit 1 means at most one row is mapped, even if several rows store the same url.
    final String _sql = "SELECT * FROM white_url WHERE url = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final WhiteUrl _result;
      // moveToFirst is false on an empty result, so a url with no stored row returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result = new WhiteUrl(_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // White_url needs no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
