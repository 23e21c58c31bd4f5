/*
 * Moves the schema from version 4 to 5 by adding a status column to pure_mode_url; existing rows
 * get 0 through the DEFAULT.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppDatabase_AutoMigration_4_5_Impl extends Migration {
  public AppDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `pure_mode_url` ADD COLUMN `status` INTEGER NOT NULL DEFAULT 0");
  }
}
