/*
 * Keeps a lazily created array of Room Migration objects for schema upgrades; the array is empty,
 * so it defines no upgrade steps.
 */
package com.ixmefen.browser.bean.db

import androidx.room.migration.Migration

object DatabaseMigrations {

    val migrations by lazy {
        arrayOf<Migration>()
    }

}
