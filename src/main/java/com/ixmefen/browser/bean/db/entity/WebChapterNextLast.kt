/*
 * Room row keyed by page url that stores an id with lastUrl and nextUrl.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "webchapter_nextlast")
data class WebChapterNextLast(
    @PrimaryKey val url: String,
    val id: String,
    val lastUrl: String,
    val nextUrl: String
)
