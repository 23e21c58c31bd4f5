/*
 * Room row for one entry of search_history_web, keyed by the searched text.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ColumnInfo

/**
 * Property names differ from their columns: title is stored as content and searchEngine as
 * full_url.
 */
@Entity(tableName = "search_history_web")
data class SearchHistory(@PrimaryKey @ColumnInfo(name = "content") val title: String = "", @ColumnInfo(name = "full_url") val searchEngine: String = "", @ColumnInfo(name = "search_time") val time: Long = System.currentTimeMillis())
