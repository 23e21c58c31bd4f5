/*
 * Moves the schema from version 3 to 4 by creating pure_mode_url, a single-column table keyed on
 * url, skipped if it already exists.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * @Description 纯净模式列表
 */
final class AppDatabase_AutoMigration_3_4_Impl extends Migration {
  public AppDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `pure_mode_url` (`url` TEXT NOT NULL, PRIMARY KEY(`url`))");
  }
}
