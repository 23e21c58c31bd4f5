/*
 * Moves the schema from version 8 to 9: web_history and download_file gain text columns defaulting
 * to '', download_web_read_record is created, and download_web_chapter is rebuilt so it gains a
 * bookId column.
 */
package com.ixmefen.browser.bean.db;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppDatabase_AutoMigration_8_9_Impl extends Migration {
  public AppDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `book_id` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `book_name` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `author` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `cover` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `web_url` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `book_desc` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `web_history` ADD COLUMN `source_id` TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE `download_file` ADD COLUMN `bookId` TEXT NOT NULL DEFAULT ''");
    db.execSQL("CREATE TABLE IF NOT EXISTS `download_web_read_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `rootUrl` TEXT NOT NULL, `bookId` TEXT NOT NULL, `time` INTEGER NOT NULL)");
    // SQLite's ALTER TABLE cannot change existing column constraints, so the table is rebuilt as a
    // copy with the new shape. In the copy the old columns lose NOT NULL, and bookId is nullable
    // with default ''.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_download_web_chapter` (`url` TEXT, `rootUrl` TEXT, `title` TEXT, `index` INTEGER, `filePath` TEXT, `md5` TEXT, `bookId` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    // bookId is left out of the column list, so copied rows take its default ''; copying id keeps
    // each row's identifier.
    db.execSQL("INSERT INTO `_new_download_web_chapter` (`url`,`rootUrl`,`title`,`index`,`filePath`,`md5`,`id`) SELECT `url`,`rootUrl`,`title`,`index`,`filePath`,`md5`,`id` FROM `download_web_chapter`");
    // The drop must come after the copy and before the rename, since the name download_web_chapter
    // stays taken until the old table is gone.
    db.execSQL("DROP TABLE `download_web_chapter`");
    db.execSQL("ALTER TABLE `_new_download_web_chapter` RENAME TO `download_web_chapter`");
  }
}
