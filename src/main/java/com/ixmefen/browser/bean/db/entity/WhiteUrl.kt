/*
 * Room table white_url: each URL is stored once, as its key.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "white_url")
data class WhiteUrl(@PrimaryKey val url: String)
