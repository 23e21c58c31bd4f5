/*
 * Moves the schema from version 7 to 8: download_file gains six columns and a new
 * download_web_chapter table is created, all within one migrate call.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppDatabase_AutoMigration_7_8_Impl extends Migration {
  public AppDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // SQLite accepts a NOT NULL column added to a table that may already hold rows only because
    // each ALTER gives a non-null DEFAULT, so old rows read '' or 0.
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `cover` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `author` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `linkName` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `linkNum` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `lastDownloadUrl` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `pcMode` INTEGER NOT NULL DEFAULT 0");
    // index is wrapped in backticks because it is an SQL keyword and would not parse bare.
    db.execSQL("CREATE TABLE IF NOT EXISTS `download_web_chapter` (`url` TEXT NOT NULL, `rootUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `index` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `md5` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}
