/*
 * Moves the schema from version 1 to 2 by creating readmode_history, keyed on rootUrl so each
 * rootUrl holds at most one row.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * @Description 新增表 readmode_history
 */
final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `readmode_history` (`url` TEXT NOT NULL, `rootUrl` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`rootUrl`))");
  }
}
