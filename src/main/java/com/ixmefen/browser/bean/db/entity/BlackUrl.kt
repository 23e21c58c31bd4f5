/*
 * Room table black_url: one row per listed URL, keyed by that URL.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "black_url")
data class BlackUrl(@PrimaryKey val url: String)
