/*
 * Moves the schema from version 5 to 6 by creating web_chapter_next_last, one row per url holding
 * an id with its lastUrl and nextUrl, all required text.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * @Description 网络小说章节的前后新增
 */
final class AppDatabase_AutoMigration_5_6_Impl extends Migration {
  public AppDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `web_chapter_next_last` (`url` TEXT NOT NULL, `id` TEXT NOT NULL, `lastUrl` TEXT NOT NULL, `nextUrl` TEXT NOT NULL, PRIMARY KEY(`url`))");
  }
}
