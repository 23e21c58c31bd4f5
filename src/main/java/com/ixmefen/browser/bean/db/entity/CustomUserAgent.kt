/*
 * Stores a titled user-agent string as a Room row, with select and custom kept as ordinary
 * columns.
 */
package com.ixmefen.browser.bean.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert.
 */
@Entity(tableName = "custom_user_agent")
data class CustomUserAgent(
    var title: String = "",
    var userAgent: String = "",
    var time: Long = System.currentTimeMillis(),
    var select: Boolean = false,
    var custom: Boolean = true,
    @PrimaryKey(autoGenerate = true) var id: Int = 0
)
