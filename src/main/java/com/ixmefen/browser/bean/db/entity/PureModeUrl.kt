/*
 * Keyed by url, so each url has at most one status row.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pure_mode_url")
data class PureModeUrl(
    @PrimaryKey val url: String,
    val status: Int
)
