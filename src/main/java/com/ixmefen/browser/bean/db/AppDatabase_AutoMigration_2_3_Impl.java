/*
 * Moves the schema from version 2 to 3 by adding two single-column tables, white_url and
 * black_url, each keyed on url so a url appears at most once per table.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * @Description 黑白名单表
 */
final class AppDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `white_url` (`url` TEXT NOT NULL, PRIMARY KEY(`url`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `black_url` (`url` TEXT NOT NULL, PRIMARY KEY(`url`))");
  }
}
